// Stand-in for the filter library's filter-type enum (lib.filter.base, not served): colour filters and the adjust types.
package lib.filter.base.render.filter.type;

public enum FilterType {
    NONE,
    WARM,
    COOL,
    GRAY,
    SEPIA,
    VIVID,
    FADE,
    INVERT,
    NIGHT,
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    HUE,
    SATURATION,
    SHARPEN,
    IMAGE_ADJUST
}
