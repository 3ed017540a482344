// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library.ImagePreview), not served: opens the preview pager.
package f.a.a;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class a {
    private Context context;
    private List<String> images;
    private int index;
    private boolean showClose;

    /** getInstance() */
    public static a l() {
        return new a();
    }

    /** setContext() */
    public a F(Context context) {
        this.context = context;
        return this;
    }

    /** setImageList() */
    public a G(List<String> images) {
        this.images = images;
        return this;
    }

    /** setIndex() */
    public a H(int index) {
        this.index = index;
        return this;
    }

    /** setShowCloseButton() */
    public a I(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    /** setShowDownButton(): the app turns the download button off, so none is drawn. */
    public a J(boolean showDownload) {
        return this;
    }

    /** start() */
    public void K() {
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(images))
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, index)
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, showClose);
        context.startActivity(intent);
    }
}
