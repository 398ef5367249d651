/*
 * Applies a tag choice: position 0 clears the tag filter, and any other position uses that entry
 * of the tag list. Books are reloaded only once tags are ready.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryTagListener implements RadioGroup.OnCheckedChangeListener{
    final BookLibraryFragment fragment;

    public BookLibraryTagListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position=0;
        View radioButton = group.findViewById(checkedId);
        // 获取选中项的位置
        position = group.indexOfChild(radioButton);
        if (position == 0) {
            BookLibraryFragment.setTagValue(fragment,"");
        } else
            BookLibraryFragment.setTagValue(fragment,(String) BookLibraryFragment.getTagList(fragment).get(position));

        // While BookLibrarySortListener is rebuilding the tags this flag is off, so the tag value
        // is stored but no load starts.
        if (BookLibraryFragment.isTagsReady(fragment))
            BookLibraryFragment.reloadBooks(fragment);
    }
}
