/*
 * Handles image-load events for one book-special row: a failed load hides the cover, and a
 * finished load sets the bitmap as the cover background and resizes the view's height so the image
 * keeps its aspect ratio.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaltetec.reader.business.bookspecial.BookSpecialListActivityFragment;

public class BookSpecialCoverLoadListener implements ImageLoadingListener {
    final BookSpecialListActivityFragment fragment;
    final BookSpecialViewHolder holder;

    public BookSpecialCoverLoadListener(BookSpecialListActivityFragment fragment, BookSpecialViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.cover.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Example: a 600x900 bitmap in a 300-pixel-wide view gives 900 * (300 / 600.0) = 450 for
        // the new height.
        int height = loadedImage.getHeight();
        int width = loadedImage.getWidth();

        // scale the cover height to keep the image's aspect ratio at the view's width
        int radio = (int) (height * (float) (holder.cover.getWidth() / (width * 1.0)));

        // The bitmap is set as a background, not as the image source, so the view stretches it to
        // its bounds; the height set below makes that stretch keep its proportions.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
        holder.cover.setBackground(bitmapDrawable);

        ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
        params.height = radio;
        holder.cover.setLayoutParams(params);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
