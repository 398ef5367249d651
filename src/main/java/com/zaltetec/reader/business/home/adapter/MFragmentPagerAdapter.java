package com.zaltetec.reader.business.home.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetec.reader.business.common.WebFragment;

/**
 * Pager adapter that keeps page fragments in the FragmentManager under a tag, attaching and
 * detaching them instead of removing them. Pages save no state of their own.
 */
public abstract class MFragmentPagerAdapter extends PagerAdapter {
   private  final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
   private Fragment currentPrimaryItem = null;

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    /**
     * Return a unique identifier for the item at the given position.
     *
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    public MFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction collects every add, attach and detach until finishUpdate commits it.
        if (currentTransaction == null) {
            currentTransaction =  fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // The tag is built from the container id and the item id, so both must stay the same for a
        // page to be found again.
        Fragment fragment =  fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            //update the web view page
            if(WebFragment.class.getName().equals(fragment.getClass().getName())){
                currentTransaction.remove(fragment);
                fragment = getItem(position);
                currentTransaction.add(container.getId(), fragment,
                        makeFragmentName(container.getId(), itemId));
            }else{
                currentTransaction.attach(fragment);
            }
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // Pages start hidden from the menu and the user-visible hint. setPrimaryItem turns both on
        // for the page in front.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction =  fragmentManager.beginTransaction();
        }
        // Detach destroys the view but keeps the fragment in the manager, so the tag lookup finds
        // it later.
        currentTransaction.detach((Fragment)object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes. A null object clears the primary page.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Unlike commit, commitAllowingStateLoss does not throw after the host has saved its
            // state. Executing pending transactions right away makes added fragments create their
            // views now.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
             fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores what it receives.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Builds the tag under which the fragment of a page is registered:
     * "android:switcher:" + view id + ":" + item id.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
