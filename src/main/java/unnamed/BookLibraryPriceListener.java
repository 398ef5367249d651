/*
 * Applies a price choice: the chosen button's index picks a PriceCondition, whose description (not
 * a value field) becomes the price filter, and the books are reloaded.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.zaltetec.reader.bean.PriceCondition;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryPriceListener implements RadioGroup.OnCheckedChangeListener {
    final BookLibraryFragment fragment;

    public BookLibraryPriceListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = 0;
        View radioButton = group.findViewById(checkedId);
        // 获取选中项的位置
        position = group.indexOfChild(radioButton);
        // The position must match the price list's order; index 2 in the group reads entry 2 of
        // the list.
        BookLibraryFragment.setPriceValue(fragment,((PriceCondition) BookLibraryFragment.getPriceList(fragment).get(position)).getDesc());
        BookLibraryFragment.reloadBooks(fragment);
    }
}
