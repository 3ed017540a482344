// Stand-in for QMUIFragment (com.qmuiteam.qmui.arch, not served): fragment base that creates its view through O() and then calls Z(View).
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class c extends Fragment {

    /**
     * Creates the fragment's root view.
     */
    protected abstract View O();

    /**
     * Called once the root view made by O() is in place.
     */
    protected void Z(View rootView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return O();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Z(view);
    }
}
