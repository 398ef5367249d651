/*
 * Runnable that asks the fragment to cancel its current bookThread through cancelThread; the
 * thread is read when the task runs, not when it is built.
 */
package unnamed;

import com.zaltetec.reader.business.BaseNetListFragment;

public class NetListCancelTask implements Runnable{
    final BaseNetListFragment fragment;

    public NetListCancelTask(BaseNetListFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void run() {
        fragment.cancelThread(fragment.bookThread);
    }
}
