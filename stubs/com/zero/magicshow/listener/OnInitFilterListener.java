// Stand-in for MagicShow's filter-init listener (not served): the camera preview is ready for a filter.
package com.zero.magicshow.listener;

public interface OnInitFilterListener {
    void onInitFilter();
}
