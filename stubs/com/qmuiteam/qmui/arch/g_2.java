// Stand-in for QMUISwipeBackActivityManager (com.qmuiteam.qmui.arch, not served): its init for the application.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class g_2 {

    private g_2() {
    }

    /**
     * Init of the swipe-back activity tracking. This stand-in has no swipe-back, so there is
     * nothing to track and nothing to set up.
     */
    public static void d(Application application) {
    }
}
