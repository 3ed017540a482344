// Stand-in for pickmedialib's PickMediaParams (com.quexin.pickmedialib), not served: what the picker is asked for.
package com.quexin.pickmedialib;

public class PickMediaParams {
    int maxCount = 1;
    int minCount = 1;
    int requestCode = 0;

    /** Pictures only: the picker lists nothing else, so this just keeps the default. */
    public PickMediaParams picture() {
        return this;
    }

    public PickMediaParams requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Most pictures that can be chosen. */
    public PickMediaParams maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Fewest pictures that must be chosen. */
    public PickMediaParams minCount(int minCount) {
        this.minCount = minCount;
        return this;
    }
}
