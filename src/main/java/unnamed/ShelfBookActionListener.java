/*
 * Acts on a choice in the action sheet for one shelf book. The first option opens the book and the
 * second passes its id to ShelfFragmentGrid.removeBook; the dialog is dismissed after either one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.model.domain.Book;

public class ShelfBookActionListener implements OnOperItemClickL {
    final ShelfFragmentGrid grid;
    final Book book;
    final ActionSheetDialog dialog;

    public ShelfBookActionListener(ShelfFragmentGrid grid, Book book, ActionSheetDialog dialog) {
        this.grid = grid;
        this.book = book;
        this.dialog = dialog;
    }

    @Override
    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any other position does nothing and leaves the dialog open.
        if (position == 0) {
            grid.openBook(book.getId());
            dialog.dismiss();
        } else if (position == 1) {
            ShelfFragmentGrid.removeBook(grid, book.getId());
            dialog.dismiss();
        }
    }
}
