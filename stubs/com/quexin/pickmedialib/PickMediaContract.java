// Stand-in for pickmedialib's PickMediaContract (com.quexin.pickmedialib), not served: opens the picker, returns a PickMediaResult.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class PickMediaContract extends ActivityResultContract<PickMediaParams, PickMediaResult> {
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickMediaParams params) {
        requestCode = params.requestCode;
        return new Intent(context, PickMediaActivity.class)
                .putExtra(PickMediaActivity.EXTRA_MAX, params.maxCount)
                .putExtra(PickMediaActivity.EXTRA_MIN, params.minCount)
                .putExtra(PickMediaActivity.EXTRA_REQUEST_CODE, params.requestCode);
    }

    @Override
    public PickMediaResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return new PickMediaResult(false, new ArrayList<>(), requestCode);
        }
        // The picker returns OK only with at least one picture chosen.
        return new PickMediaResult(true, intent.getParcelableArrayListExtra(PickMediaActivity.EXTRA_DATA),
                intent.getIntExtra(PickMediaActivity.EXTRA_REQUEST_CODE, requestCode));
    }
}
