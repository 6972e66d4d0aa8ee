package com.ogaclejapan.smarttablayout.items.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.collection.SparseArrayCompat;

import java.lang.ref.WeakReference;

/**
 * Pages come straight from the item list, so its size and order define the pager.
 */
public class FragmentPagerItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentPagerItems g;

    private final SparseArrayCompat<WeakReference<Fragment>> h;

    public FragmentPagerItemAdapter(final FragmentManager fm, final FragmentPagerItems items) {
        super(fm);
        this.g = items;
        this.h = new SparseArrayCompat<WeakReference<Fragment>>(items.size());
    }

    protected FragmentPagerItem getPagerItem(final int position) {
        return this.g.get(position);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        this.h.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.g.size();
    }

    @Override
    public Fragment getItem(final int position) {
        // Builds a new fragment on every call; the item's Bundle receives this position first.
        final FragmentPagerItem item = this.getPagerItem(position);
        return item.instantiate(this.g.getContext(), position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        final FragmentPagerItem item = this.getPagerItem(position);
        return item.getTitle();
    }

    @Override
    public float getPageWidth(final int position) {
        final FragmentPagerItem item = this.getPagerItem(position);
        return item.getWidth();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Object obj = super.instantiateItem(container, position);
        // Only Fragment results are recorded, and only weakly, so a recorded page can still be
        // collected.
        if (obj instanceof Fragment) {
            this.h.put(position, new WeakReference<Fragment>((Fragment) obj));
        }
        return obj;
    }

}
