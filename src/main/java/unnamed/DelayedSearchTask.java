/*
 * Runnable that runs the detail list fragment's search with false. SearchClickListener calls the
 * same method with true.
 */
package unnamed;

import com.zaltetec.reader.business.setting.detail.DetailListFragment;

public class DelayedSearchTask implements Runnable{

    final DetailListFragment fragment;

    public DelayedSearchTask(DetailListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.search(false);
    }
}
