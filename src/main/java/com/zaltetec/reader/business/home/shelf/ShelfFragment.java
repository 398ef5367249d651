/*
 * Inflates the shelf screen layout and, separately, a RecyclerViewHeader from
 * shelf_header_top_book. Only the fragment_shelf view is returned; the header is inflated without
 * a parent and kept in headerView.
 */
package com.zaltetec.reader.business.home.shelf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragment;

public class ShelfFragment extends BaseFragment  {

    private RecyclerViewHeader headerView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shelf, null);

        headerView = (RecyclerViewHeader) inflater.inflate(R.layout.shelf_header_top_book,null);
        return view;
    }

}
