/*
 * ArrayAdapter that shows only the cover image of each domain Book in the item_shelf_top_book
 * layout. getView delegates to getTopBookView. That method inflates the row when no view is
 * recycled, keeps the cover ImageView in a ShelfTopBookViewHolder tag, and loads the book's icon
 * URL into it.
 */
package com.zaltetec.reader.business.home.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.model.domain.Book;

import java.util.List;

import unnamed.ShelfTopBookViewHolder;

public class ShelfTopBookArrayAdapter extends ArrayAdapter<Book> {

    private LayoutInflater inflater;

    public ShelfTopBookArrayAdapter(Context context, int resource, List<Book> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getTopBookView(position, convertView, parent);
    }

    private View getTopBookView(int position, View convertView, ViewGroup parent) {

        Book book = getItem(position);
        // A null Book skips all work and returns convertView unchanged, which is null when no view
        // was recycled.
        if (book != null) {
            ShelfTopBookViewHolder topBookViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shelf_top_book, null);
                topBookViewHolder = new ShelfTopBookViewHolder(this);
                topBookViewHolder.coverView = (ImageView) convertView.findViewById(R.id.item_layout_1_bookImage);
                convertView.setTag(topBookViewHolder);
            } else {
                topBookViewHolder = (ShelfTopBookViewHolder) convertView.getTag();
            }

            // Uses the loader's default display options, unlike the shelf adapters, which pass
            // ImageLoaderUtil options.
            ImageLoader.getInstance().displayImage(book.getIcon(), topBookViewHolder.coverView);
        }

        return convertView;
    }
}
