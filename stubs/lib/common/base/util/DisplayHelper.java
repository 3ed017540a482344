// Stand-in for the common library's DisplayHelper (lib.common.base, not served): dp to pixels.
package lib.common.base.util;

import android.content.Context;

public class DisplayHelper {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
