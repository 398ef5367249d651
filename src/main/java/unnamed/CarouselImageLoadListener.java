/*
 * Image-loader callback for one carousel page. Only completion acts: it puts the bitmap into the
 * page's image view, and the start, failure and cancel hooks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaltetec.reader.widget.view.CarouselViewPager;

/**
 * Shows a loaded cover image in its page of the carousel. A failed load leaves the page
 * as it was.
 */
public class CarouselImageLoadListener implements ImageLoadingListener {
    final CarouselViewPager pager;
    /**
     * Gets the bitmap, rather than the view argument the loader passes into each callback.
     */
    final ImageView imageView;
    final View itemView;

    public CarouselImageLoadListener(CarouselViewPager pager, ImageView imageView, View itemView) {
        this.pager = pager;
        this.imageView = imageView;
        this.itemView = itemView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null result is ignored, so the page keeps its previous image, the same as after a
        // failure.
        if (loadedImage != null) {
            imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
