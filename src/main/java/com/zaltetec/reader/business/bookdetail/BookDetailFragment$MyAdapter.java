package com.zaltetec.reader.business.bookdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 书籍详情中，介绍和评论Adapter
 */
public class BookDetailFragment$MyAdapter extends FragmentPagerAdapter {
    final BookDetailFragment fragment;


    public BookDetailFragment$MyAdapter(BookDetailFragment bookDetailFragment, FragmentManager fm) {
        super(fm);
        fragment = bookDetailFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment1;
        switch (position) {
            case 0:
                fragment1 = fragment.mFragments.get(0);
                break;
            case 1:
                fragment1 = fragment.mFragments.get(1);
                break;
            default:
                fragment1 = fragment.mFragments.get(0);
                break;
        }
        return fragment1;
    }
}
