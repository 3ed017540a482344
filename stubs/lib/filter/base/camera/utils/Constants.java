// Stand-in for the filter library's constants (lib.filter.base, not served): the filters offered in the lists.
package lib.filter.base.camera.utils;

import lib.filter.base.render.filter.type.FilterType;

public class Constants {
    /** The original first, then the colour filters (the adjust types are not listed). */
    public static final FilterType[] FILTER_TYPES = {
            FilterType.NONE, FilterType.WARM, FilterType.COOL, FilterType.GRAY, FilterType.SEPIA,
            FilterType.VIVID, FilterType.FADE, FilterType.INVERT, FilterType.NIGHT
    };
}
