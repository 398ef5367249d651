/*
 * Shows a book's reviews in two ViewPager pages, each a ReviewListFragment, linked to a TabView.
 * Tab clicks move the pager, and page changes go to TabPageChangeListener. The options menu opens
 * review editing for a logged-in user and the login screen otherwise. Results come back through
 * onActivityResult and are forwarded to every fragment that MainAdapter has recorded in the shared
 * fragments list.
 */
package com.zaltetec.reader.business.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import android.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.widget.ItemsView;
import com.zaltetec.reader.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabPageChangeListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ReviewListActivity extends BaseFragmentActivity implements ItemsView.IItemsViewListener {

    private TabView tabView;
    private ViewPager viewPager;
    private int bookId;
    String bookName;
    List<ReviewListFragment>  fragments = new ArrayList<ReviewListFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        // Defaults to 0 when absent and is passed on unchanged to EditReviewActivity.
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("bookName");
        ActionBar actionBar = getActionBar();
        if(bookName != null){
            actionBar.setTitle(bookName);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        tabView = (TabView) findViewById(R.id.tiaps_detail_content);
        tabView.setListener(this);
        viewPager = (ViewPager) findViewById(R.id.tab_content_view_page);
        viewPager.setAdapter(new ReviewListActivity.MainAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void clickItem(int position, View view) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_book, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A userId of 0 means no login. Request code 100 is the code the fragments later receive
        // through onActivityResult.
        if (item.getItemId() == R.id.book_review_edit) {
            if (ReaderApplication.getInstance().getUserId() != 0) {
                Intent intent = new Intent(this, EditReviewActivity.class);
                intent.putExtra("bookId", bookId);
                startActivityForResult(intent, 100);
            } else {
                startActivity(new Intent(this, UserLoginActivity.class));
            }
        }else if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragments are hosted by the pager, so results for them are forwarded here by hand.
        for(ReviewListFragment fragment : fragments){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class MainAdapter extends FragmentPagerAdapter {

    		final ReviewListActivity activity;

    		public MainAdapter(ReviewListActivity activity, FragmentManager fm) {
                super(fm);
    			this.activity = activity;
            }

            @Override
            public int getCount() {
                return 2;
            }

            /**
             * Page 0 gets no showType argument and page 1 gets showType 1; both pages get
             * bookName. FragmentPagerAdapter calls getItem only when its FragmentManager has no
             * fragment for that page.
             */
            @Override
            public Fragment getItem(int position) {
                ReviewListFragment reviewListFragment = new ReviewListFragment();
                Bundle arguments = new Bundle();
                if(position == 1){
                    arguments.putInt("showType",1);
                }
                arguments.putString("bookName",activity.bookName);
                reviewListFragment.setArguments(arguments);
                activity.fragments.add(reviewListFragment);
                return reviewListFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof ReviewListFragment && !activity.fragments.contains(item)) {
                    activity.fragments.add((ReviewListFragment) item);
                }
                return item;
            }
    }
}
