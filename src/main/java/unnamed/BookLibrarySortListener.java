/*
 * Applies a sort-category choice and rebuilds the tag row to match. The tag list is reset to a
 * single leading entry and, for any choice past the first, filled with that category's tags. The
 * tag views are then rebuilt, the sort value is set and the tag filter is cleared. Tags-ready is
 * off while the views are rebuilt and on again before the single reload.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.zaltetec.reader.bean.BookSortCondition;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibrarySortListener implements RadioGroup.OnCheckedChangeListener {

    final BookLibraryFragment fragment;

    public BookLibrarySortListener(BookLibraryFragment fragment) {
        this.fragment = fragment
        ;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // sort condition
        int position = 0;
        View radioButton = group.findViewById(checkedId);
        // 获取选中项的位置
        position = group.indexOfChild(radioButton);

        // BookLibraryTagListener skips its reload while this flag is off, so tag changes during
        // the rebuild do not start extra loads.
        BookLibraryFragment.setTagsReady(fragment,false);

        // Position 0 stands for no category: only the leading tag is shown and the sort value is
        // empty.
        if (position == 0) {
            BookLibraryFragment.getTagGroup(fragment).removeAllViews();
            BookLibraryFragment.getTagList(fragment).clear();
            BookLibraryFragment.getTagList(fragment).add("全部");
            BookLibraryFragment.addTagViews(fragment,BookLibraryFragment.getTagList(fragment), BookLibraryFragment.getTagGroup(fragment));
            BookLibraryFragment.setSortValue(fragment,"");
            BookLibraryFragment.setTagValue(fragment,"");
        } else {
            BookLibraryFragment.getTagGroup(fragment).removeAllViews();
            BookLibraryFragment.getTagList(fragment).clear();
            BookLibraryFragment.getTagList(fragment).add("全部");
            BookLibraryFragment.getTagList(fragment).addAll(((BookSortCondition) BookLibraryFragment.getSortList(fragment).get(position)).getTags());
            BookLibraryFragment.addTagViews(fragment,BookLibraryFragment.getTagList(fragment), BookLibraryFragment.getTagGroup(fragment));
            BookLibraryFragment.setSortValue(fragment,((BookSortCondition) BookLibraryFragment.getSortList(fragment).get(position)).getDesc());
            BookLibraryFragment.setTagValue(fragment,"");
        }
        BookLibraryFragment.setTagsReady(fragment,true);
        BookLibraryFragment.reloadBooks(fragment);
    }
}
