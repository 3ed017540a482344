// Stand-in for QMUI arch's QMUISwipeBackActivityManager (not served): its init for the application.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    /**
     * Init of the swipe-back activity tracking. This stand-in has no swipe-back, so there is
     * nothing to track and nothing to set up.
     */
    public static void init(Application application) {
    }
}
