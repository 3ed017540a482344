// Stand-in for LitePal (org.litepal, not served): the app uses none of its tables, so there is nothing to set up.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
    }
}
