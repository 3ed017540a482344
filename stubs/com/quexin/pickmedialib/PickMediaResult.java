// Stand-in for pickmedialib's PickMediaResult (com.quexin.pickmedialib), not served: what the picker returned.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickMediaResult {
    private final boolean picked;
    private final ArrayList<MediaModel> resultData;
    private final int requestCode;

    public PickMediaResult(boolean picked, ArrayList<MediaModel> resultData, int requestCode) {
        this.picked = picked;
        this.resultData = resultData;
        this.requestCode = requestCode;
    }

    public boolean isPicked() {
        return picked;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
