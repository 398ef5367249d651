/*
 * Image-loader callback for a book pager cover. When loading completes, it puts the bitmap in the
 * cover view and sets a blurred copy as the background. A null bitmap gets a default background
 * drawable instead. Start, failure and cancel callbacks do nothing, so after a failure both views
 * keep their previous content.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaltetec.reader.R;
import com.zaltetec.reader.util.ImageUtil;
import com.zaltetec.reader.widget.view.BookViewPagerNew;

public class CoverImageLoadingListener implements ImageLoadingListener {
    final BookViewPagerNew bookView;
    final ImageView coverView;
    final View backgroundView;

    public CoverImageLoadingListener(BookViewPagerNew bookView, ImageView coverView, View backgroundView) {
        this.bookView = bookView;
        this.coverView = coverView;
        this.backgroundView = backgroundView;
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
        coverView.setImageBitmap(loadedImage);
        if (loadedImage != null) {
            // The blurred bitmap from ImageUtil.doBlur is wrapped in a BitmapDrawable because
            // setBackgroundDrawable takes a Drawable.
            backgroundView.setBackgroundDrawable(new BitmapDrawable(
                    ImageUtil.doBlur(loadedImage, 40, false)));
        } else {
            // Reached when the loader completes without a bitmap.
            backgroundView.setBackgroundResource(R.drawable.book_pager_bg_default);
        }
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {

    }

}
