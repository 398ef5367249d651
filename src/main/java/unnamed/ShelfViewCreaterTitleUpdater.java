/*
 * Runs on the UI thread to show one book's name in the task's TextSwitcher.
 */
package unnamed;

import com.zaltetec.reader.bean.BookItemBean;

class ShelfViewCreaterTitleUpdater implements Runnable {
    final ShelfViewCreaterTitleRotateTask task;
    final BookItemBean bean;

    ShelfViewCreaterTitleUpdater(ShelfViewCreaterTitleRotateTask task, BookItemBean bean) {
        this.task = task;
        this.bean = bean;
    }

    @Override
    public void run() {
        task.switcher.setText(bean.getName());

        // A fresh listener is set on each update, so a tap always opens the book now shown.
        task.switcher.setOnClickListener(new ShelfViewCreaterTitleClickListener(this));
    }
}
