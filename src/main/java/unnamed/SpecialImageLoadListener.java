/*
 * Fits the special-topic fragment's cover to the loaded image. On success the bitmap becomes the
 * cover's background, and the cover's height is set so the image keeps its aspect ratio at full
 * screen width. On failure the cover is hidden.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaltetec.reader.business.bookspecial.BookSpecialFragment;

public class SpecialImageLoadListener implements ImageLoadingListener {

    final BookSpecialFragment fragment;

    public SpecialImageLoadListener(BookSpecialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        BookSpecialFragment.accessCoverImage(fragment).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        int picHeight = bitmap.getHeight();
        int picWidth = bitmap.getWidth();
        // Example: a screen width of 1080 and a 540 x 300 bitmap give a ratio of 2.0 and a height
        // of 600; dividing by a double keeps the fraction instead of truncating it.
        float ratio = (float) (BookSpecialFragment.accessScreenWidth(fragment) / (picWidth * 1.0));
        int imageHeight = (int) (picHeight * ratio);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);

        BookSpecialFragment.accessCoverImage(fragment).setBackground(drawable);
        ViewGroup.LayoutParams layoutParams = BookSpecialFragment.accessCoverImage(fragment).getLayoutParams();
        layoutParams.height = imageHeight;
        BookSpecialFragment.accessCoverImage(fragment).setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
