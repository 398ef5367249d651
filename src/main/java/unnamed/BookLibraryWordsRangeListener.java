/*
 * Maps a word-count choice onto minimum and maximum word filters and reloads the books. The chosen
 * button's index picks a WordsRangeCondition, and that condition's value, not the index, selects
 * the bounds; -1 marks a side with no limit.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.zaltetec.reader.bean.WordsRangeCondition;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryWordsRangeListener implements RadioGroup.OnCheckedChangeListener {
    final BookLibraryFragment fragment;

    public BookLibraryWordsRangeListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = 0;
        View radioButton = group.findViewById(checkedId);
        // 获取选中项的位置
        position = group.indexOfChild(radioButton);

        // Example: value 2 gives min 300000 and max 500000, and value 5 gives min 2000000 with no
        // max; value 0 or any unlisted value clears both bounds.
        switch (((WordsRangeCondition) BookLibraryFragment.getWordsRangeList(fragment).get(position)).getValue()) {
            case 0:
                BookLibraryFragment.setMinWords(fragment,-1);
                BookLibraryFragment.setMaxWords(fragment,-1);
                break;
            case 1:
                BookLibraryFragment.setMinWords(fragment,0);
                BookLibraryFragment.setMaxWords(fragment,300000);
                break;
            // Bounds touch at their ends (300000 closes range 1 and opens range 2), so whether a
            // book of exactly 300000 words matches one range or both depends on how the request
            // applies them.
            case 2:
                BookLibraryFragment.setMinWords(fragment,300000);
                BookLibraryFragment.setMaxWords(fragment,500000);
                break;
            case 3:
                BookLibraryFragment.setMinWords(fragment,500000);
                BookLibraryFragment.setMaxWords(fragment,1000000);
                break;
            case 4:
                BookLibraryFragment.setMinWords(fragment,1000000);
                BookLibraryFragment.setMaxWords(fragment,2000000);
                break;
            case 5:
                BookLibraryFragment.setMinWords(fragment,2000000);
                BookLibraryFragment.setMaxWords(fragment,-1);
                break;
            default:
                BookLibraryFragment.setMinWords(fragment,-1);
                BookLibraryFragment.setMaxWords(fragment,-1);
                break;
        }
        BookLibraryFragment.reloadBooks(fragment);
    }
}
