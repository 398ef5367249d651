package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.util.ImageUtil;

/**
 * Background of the shelf's recent-reading row: a blurred copy of the latest book's cover. Without
 * a cover the row keeps the placeholder it shows when there is no recent book.
 */
public class CoverLoadListener implements ImageLoadingListener {
    final ShelfFragmentGrid grid;
    final View itemView;

    public CoverLoadListener(ShelfFragmentGrid grid, View itemView) {
        this.grid = grid;
        this.itemView = itemView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        itemView.setBackgroundResource(R.drawable.seed_book);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            itemView.setBackgroundDrawable(new BitmapDrawable(itemView.getResources(),
                    ImageUtil.doBlur(loadedImage, 40, false)));
        } else {
            itemView.setBackgroundResource(R.drawable.seed_book);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
