/*
 * Hosts the book detail screen: it reads bookId from the intent and puts a BookDetailFragment in
 * fragment_container if none is there yet. It keeps a top toolbar whose background alpha and title
 * the fragment can change through setTopToolbarViewAlpha. Back presses go to the fragment first,
 * the share icon opens a share dialog for bookId, and activity results are forwarded to the share
 * library.
 */
package com.zaltetec.reader.business.bookdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.share.SharePaneDialog;

import unnamed.BookDetailClickListener;

/**
 * 作品详情界面
 */
public class BookDetailActivity extends BaseFragmentActivity{

    //作品id
    private int bookId;

    //头部标题栏
    private TextView titleView;
    private View topToolbarView;

    private BookDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        setupGoback();

        // The starting intent must carry an int "bookId" extra; it is later passed to the share
        // dialog.
        bookId = getIntent().getExtras().getInt("bookId");

        topToolbarView = findViewById(R.id.top_toolbar);

        if (topToolbarView != null) {
            // The toolbar background starts fully transparent.
            topToolbarView.getBackground().setAlpha(0);
            setTitleVisible(true);
        }

        detailFragment = (BookDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is added only on first creation.
        if (detailFragment == null) {
            detailFragment = new BookDetailFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, detailFragment)
                    .commit();
        }

        detailFragment.setTopToolbarHeight(topToolbarView.getHeight());

		findViewById(R.id.iv_share).setOnClickListener(new BookDetailClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // When the fragment's onBack returns true it has handled back itself, so the activity
            // stays open.
            if(detailFragment!=null&&detailFragment.onBack() ) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTopToolbarViewAlpha(int alpha){

        if (topToolbarView != null) {
            topToolbarView.getBackground().setAlpha(alpha);
        }

        // Alpha runs from 0 to 255 and the title shows only above 150, e.g. 151 shows it and 150
        // hides it.
        if (alpha > 150) {
            setTitleVisible(true);
        }else{
            setTitleVisible(false);
        }
    }

    public View getTopToolbarView(){

        return topToolbarView;
    }

    //显示隐藏头部标题栏
    private void setTitleVisible(boolean visible){

        if (topToolbarView != null) {

            titleView = (TextView) topToolbarView.findViewById(R.id.title);
            if (visible) {
                titleView.setText("作品详情");
                titleView.setVisibility(View.VISIBLE);
            }else{
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 打开分享界面
     */
	private void openSharePane() {
		SharePaneDialog sd = new SharePaneDialog();
		sd.setBookId(bookId);
		sd.show(getSupportFragmentManager(), "share");
	}

	/**
	 * Static entry point that lets the share icon's click listener open the share pane of the
	 * given activity.
	 */
	public static void showShare(BookDetailActivity activity) {
		activity.openSharePane();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the share library can finish flows it started in other apps.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
