/*
 * Image-loader callback for one book page. Completion sets the cover and builds the page backdrop
 * from the same bitmap, so the card and its background come from one load. The other three events
 * are left empty.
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
import com.zaltetec.reader.widget.view.BookViewPager;

/**
 * Puts a loaded book cover into its card and a blurred copy behind the card, as
 * CoverImageLoadingListener does for BookViewPagerNew.
 */
public class BookImageLoadingListener implements ImageLoadingListener {
    final BookViewPager bookView;
    final ImageView coverView;
    final View backgroundView;

    public BookImageLoadingListener(BookViewPager bookView, ImageView coverView, View backgroundView) {
        this.bookView = bookView;
        this.coverView = coverView;
        this.backgroundView = backgroundView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // This runs before the null check, so a null result also clears the cover instead of
        // leaving an earlier image in place.
        coverView.setImageBitmap(loadedImage);
        if (loadedImage != null) {
            // Blurs the loaded bitmap with radius 40 (the third doBlur argument is false) and uses
            // the blurred copy as the backdrop behind the card.
            backgroundView.setBackgroundDrawable(new BitmapDrawable(
                    ImageUtil.doBlur(loadedImage, 40, false)));
        } else {
            // With no bitmap the backdrop falls back to the default pager background instead of
            // keeping an earlier book's blur.
            backgroundView.setBackgroundResource(R.drawable.book_pager_bg_default);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
