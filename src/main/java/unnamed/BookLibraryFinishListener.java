/*
 * Applies a finish-condition choice: it stores the chosen condition's value as the filter, shows
 * its description in the finish text view, and reloads the books.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.zaltetec.reader.bean.FinishCondition;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryFinishListener implements RadioGroup.OnCheckedChangeListener {
    final BookLibraryFragment fragment;

    public BookLibraryFinishListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = 0;
        View radioButton = group.findViewById(checkedId);
        // 获取选中项的位置
        position = group.indexOfChild(radioButton);
        // The button's index in the group is used directly as an index into the finish list, so
        // both must list the same conditions in the same order.
        BookLibraryFragment.setFinishValue(fragment,((FinishCondition) BookLibraryFragment.getFinishList(fragment).get(position)).getValue());
        BookLibraryFragment.getFinishTextView(fragment).setText(((FinishCondition) BookLibraryFragment.getFinishList(fragment).get(position)).getDesc());
        BookLibraryFragment.reloadBooks(fragment);
    }
}
