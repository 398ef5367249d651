/*
 * Image getter used when review title HTML is parsed. Each img source is looked up by name among
 * the drawables of the app's package and returned at its intrinsic size.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zaltetec.reader.business.review.ReviewListFragment;

/**
 * Images in review titles: an img source names one of the app's drawables. Other sources give
 * no image.
 */
public class ReviewImageGetter implements Html.ImageGetter {
    final ReviewListFragment fragment;

    public ReviewImageGetter(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Drawable getDrawable(String source) {
        Resources resources = ReviewListFragment.getFragmentResources(fragment);
        // Returns null when the fragment has no resources, has no activity, or the tag has no
        // source.
        if (resources == null || fragment.getActivity() == null || source == null) {
            return null;
        }
        int id = resources.getIdentifier(source, "drawable", fragment.getActivity().getPackageName());
        // getIdentifier returns 0 when no drawable of that name exists in the package.
        if (id == 0) {
            return null;
        }
        Drawable drawable = resources.getDrawable(id);
        // A drawable handed back to Html needs bounds; these keep its natural width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
