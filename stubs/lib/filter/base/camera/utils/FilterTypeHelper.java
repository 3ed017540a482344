// Stand-in for the filter library's FilterTypeHelper (lib.filter.base, not served): name and thumbnail of a filter.
package lib.filter.base.camera.utils;

import android.content.Context;

import com.zero.magicshow.MagicContext;

import java.util.Locale;

import lib.filter.base.render.filter.type.FilterType;

public class FilterTypeHelper {

    public static String getName(FilterType type) {
        switch (type) {
            case WARM: return "暖色";
            case COOL: return "冷色";
            case GRAY: return "黑白";
            case SEPIA: return "怀旧";
            case VIVID: return "鲜艳";
            case FADE: return "淡雅";
            case INVERT: return "反色";
            case NIGHT: return "夜色";
            default: return "原图";
        }
    }

    /** The app drawable mipmap/ic_filter_&lt;name&gt;, 0 when there is none. */
    public static int getThumbnail(FilterType type) {
        Context context = MagicContext.context;
        return context.getResources().getIdentifier("ic_filter_" + type.name().toLowerCase(Locale.ROOT),
                "mipmap", context.getPackageName());
    }
}
