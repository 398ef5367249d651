package com.zaltetec.reader.business.bookLibrary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaltetec.reader.R;

public class BookLibraryActivity extends AppCompatActivity implements View.OnClickListener {

    private BookLibraryFragment bookLibraryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        // The fragment is looked up by its class simple name, so after recreation the one the
        // FragmentManager restored is reused and a second copy is not stacked on top.
        bookLibraryFragment = (BookLibraryFragment) getSupportFragmentManager().findFragmentByTag(
                BookLibraryFragment.class.getSimpleName()
        );
        // 已存在的fragment直接复用, 不再重复添加
        if (bookLibraryFragment == null) {
            bookLibraryFragment = new BookLibraryFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, bookLibraryFragment, BookLibraryFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public void onClick(View v) {

    }

}
