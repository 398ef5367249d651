/*
 * Receives cover-image loading events for the book detail fragment. On success it shows the bitmap
 * in the given image view and paints the fragment's background view with a blurred copy. On a
 * failure or a null bitmap it falls back to one fixed solid color. Start and cancel events do
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaltetec.reader.business.bookdetail.BookDetailFragment;
import com.zaltetec.reader.util.ImageUtil;

public class BookDetailImageLoadListener implements ImageLoadingListener {
    final BookDetailFragment fragment;
    final ImageView imageView;

    public BookDetailImageLoadListener(BookDetailFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        fragment.bgView.setBackgroundColor(Color.parseColor("#F5F5DC"));
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The load can finish after the fragment has left its activity; with no activity there are
        // no resources for the drawable, so the result is dropped.
        if (fragment.getActivity() == null) {
            return;
        }

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            Bitmap bmp = ImageUtil.doBlur(bitmap, 80, false);
            BitmapDrawable bmpDraw = new BitmapDrawable(fragment.getActivity().getResources(), bmp);
            fragment.bgView.setBackground(bmpDraw);
        } else {
            fragment.bgView.setBackgroundColor(Color.parseColor("#F5F5DC"));
        }

    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
