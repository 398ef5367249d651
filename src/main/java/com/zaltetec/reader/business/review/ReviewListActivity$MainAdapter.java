package com.zaltetec.reader.business.review;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ReviewListActivity$MainAdapter extends FragmentPagerAdapter {

		final ReviewListActivity activity;

		public ReviewListActivity$MainAdapter(ReviewListActivity activity, FragmentManager fm) {
            super(fm);
			this.activity = activity;
        }

        @Override
        public int getCount() {
            // Two pages: position 0 without a showType argument and position 1 with showType 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            ReviewListFragment reviewListFragment = new ReviewListFragment();
            Bundle arguments = new Bundle();
            if(position == 1){
                arguments.putInt("showType",1);
            }
            // bookName is read when the page is created, not when it is shown.
            arguments.putString("bookName",activity.bookName);
            reviewListFragment.setArguments(arguments);
            activity.fragments.add(reviewListFragment);
            return reviewListFragment;
        }
}
