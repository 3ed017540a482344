/*
 * Base for activities that work on one picture path passed in the "Picture" intent extra.
 * Subclasses call loadPictureExtra first to read that path into mPicture. loadBitmap then decodes
 * the path through Glide while a loading dialog shows. registerSaveLauncher sets up a launcher
 * whose OK result closes this activity, and createResultIntent builds a reply that carries a path
 * under the same extra key.
 */
package com.camera.software.rsix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.camera.software.rsix.ad.AdActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class BaseActivity extends AdActivity {
    protected String mPicture;

    protected ActivityResultLauncher<Intent> mSaveTurn;

    protected final String getPicture() {
        return this.mPicture;
    }

    protected final ActivityResultLauncher<Intent> getSaveLauncher() {
        return this.mSaveTurn;
    }

    /**
     * Returns true when the caller should stop its setup. A missing extra becomes an empty string,
     * and an empty path finishes the activity. A false result means mPicture holds a non-empty
     * path.
     */
    protected final boolean loadPictureExtra() {
        String stringExtra = getIntent().getStringExtra("Picture");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.mPicture = stringExtra;
        if (stringExtra.length() == 0) {
            finish();
            return true;
        }
        return false;
    }

    protected final void registerSaveLauncher() {
        // Must run during setup, before the activity is started, as the AndroidX result API
        // requires. Any result other than RESULT_OK, such as a cancelled screen, leaves this
        // activity open.
        this.mSaveTurn = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    BaseActivity.this.finish();
                }
            }
        });
    }

    /**
     * Shows the loading dialog, then hands the decoded bitmap to success or calls fail, and
     * dismisses the dialog in both cases. It reads mPicture, so loadPictureExtra must have run
     * first.
     */
    protected final void loadBitmap(Function1<? super Bitmap, Unit> success, Function0<Unit> fail) {
        showDefaultLoading();
        RequestBuilder<Bitmap> builder = Glide.with(this.context).asBitmap();
        builder.load(this.mPicture);
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                dismissLoadingDialog();
                success.invoke(bitmap);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
                dismissLoadingDialog();
                fail.invoke();
            }
        });
    }

    protected final Intent createResultIntent(String picture) {
        Intent intent = new Intent();
        intent.putExtra("Picture", picture);
        return intent;
    }
}
