/*
 * Shows a three-page onboarding pager, then opens HomeActivity. onCreate builds one page per
 * image, sets up the adapter, page transformer and page-change listener, and wires the previous
 * and next buttons. It then reads the ViewPager's private right edge effect by reflection and
 * stores the current time under "app_guide_page_showed_time", which WelcomeActivity checks on
 * later launches. The static accessors let listener classes in another package reach private
 * state. finish() is overridden so that finishing always goes home.
 */
package com.zaltetec.reader.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.widget.DepthPageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.GuideActivityClickListener;
import unnamed.GuideActivityPageListener;
import unnamed.GuideViewPagerAdapter;

public class GuideActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private View nextButton,prevButton;//左右翻页按钮
	private EdgeEffect rightEdge;

	/**
	 * The page count comes from this array, and only the last page gets the go-to-home button.
	 */
	private int[] guideImageIds = {R.drawable.guide_img_01,R.drawable.guide_img_02,R.drawable.guide_img_03};
	// 导航页集合
	private ArrayList<View> guideViews = new ArrayList<View>();

	// 供外部监听器访问的方法
	public static EdgeEffect getRightEdge(GuideActivity activity) {
		return activity.rightEdge;
	}

	public static View getPrevButton(GuideActivity activity) {
		return activity.prevButton;
	}

	public static void openHome(GuideActivity activity) {
		activity.gotoHome();
	}

	public static View getNextButton(GuideActivity activity) {
		return activity.nextButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		initGuidePages();
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new GuideViewPagerAdapter(this, guideViews));
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new GuideActivityPageListener(this));
        prevButton = findViewById(R.id.guide_prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.guide_next);
        nextButton.setOnClickListener(this);
        
        initEdgeEffect();

        // The timestamp is stored as soon as the screen is created, so the guide counts as shown
        // even if the user leaves early.
        ConfigService.saveValue("app_guide_page_showed_time", System.currentTimeMillis());
    }
	
	private void initEdgeEffect() {
        Field f1 = null;
        Field f2 = null;
        try {
          // If a field name does not exist, the exception is caught and rightEdge stays null, so
          // readers of getRightEdge must accept null. mLeftEdge is made accessible but never read.
          f1 = viewPager.getClass().getDeclaredField("mLeftEdge");
          f2 = viewPager.getClass().getDeclaredField("mRightEdge");
          if (f1 != null && f2 != null) {
            f1.setAccessible(true);
            f2.setAccessible(true);
            rightEdge = (EdgeEffect) f2.get(viewPager);//右边滑动时的边界效果
          }
        } catch (Exception ignored) {
        	ignored.printStackTrace();
        }
    }

	private void gotoHome(){
		startActivity(new Intent(this, HomeActivity.class));
		// Calls super.finish() because this class's finish() calls gotoHome(), and calling it from
		// here would recurse without end.
		super.finish();
	}
	
	private void initGuidePages(){
		LayoutInflater inflater = getLayoutInflater();
		for(int i = 0;i < guideImageIds.length;i++){
			FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.file_guide_page, null);
			ImageView img = (ImageView) layout.findViewById(R.id.itemImg);
			img.setImageResource(guideImageIds[i]);
			// With three images, only i == 2 gets the visible button and its click listener.
			if(i == (guideImageIds.length-1)){
				View button = layout.findViewById(R.id.go_index_button);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new GuideActivityClickListener(this));
			}
			guideViews.add(layout);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_prev:
			showPreviousPage();
			break;
		case R.id.guide_next:
			showNextPage();
			break;
		default:
			break;
		}
	}
	
	private void showNextPage(){
		int currentItem = viewPager.getCurrentItem();
		// With three pages, "next" on item 2 goes home instead of moving the pager.
		if(currentItem < (viewPager.getAdapter().getCount() - 1))viewPager.setCurrentItem(currentItem + 1);
		else gotoHome();
	}
	
	private void showPreviousPage(){
		int currentItem = viewPager.getCurrentItem();
		// On the first page, "previous" does nothing.
		if(currentItem > 0)viewPager.setCurrentItem(currentItem - 1);
	}
	
	@Override
	public void finish(){
    	// Any call to finish(), including default back-press handling, opens home before closing.
    	gotoHome();
    }
		
}
