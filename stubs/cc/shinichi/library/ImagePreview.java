// Stand-in for BigImageViewPager's ImagePreview, not served: opens the preview pager.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private Context context;
    private List<String> images;
    private int index;
    private boolean showClose;

    /**
     * Each call makes a fresh builder in this stub, while the library's getInstance returns one
     * shared instance.
     */
    public static ImagePreview getInstance() {
        return new ImagePreview();
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        this.images = images;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    /** The app turns the download button off, so none is drawn. */
    public ImagePreview setShowDownButton(boolean showDownload) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(images))
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, index)
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, showClose);
        context.startActivity(intent);
    }
}
