// Stand-in for LitePal (org.litepal, not served): keeps the application context; the app uses none of its tables.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
