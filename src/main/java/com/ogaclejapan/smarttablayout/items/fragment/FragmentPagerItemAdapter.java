/*
 * Serves pages to a ViewPager from a FragmentPagerItems list, reading the count, title, width and
 * new fragments from the item at each position. On top of the state-saving base adapter, it keeps
 * weak references to the fragments currently attached. These are added in instantiateItem and
 * dropped in destroyItem, so a position maps to its live fragment without keeping that fragment
 * from being collected.
 */
package com.ogaclejapan.smarttablayout.items.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.collection.SparseArrayCompat;

import java.lang.ref.WeakReference;

public class FragmentPagerItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentPagerItems items;

    private final SparseArrayCompat<WeakReference<Fragment>> fragments;

    public FragmentPagerItemAdapter(final FragmentManager fm, final FragmentPagerItems items) {
        super(fm);
        this.items = items;
        // The item count is only an initial capacity; entries appear as pages are instantiated.
        this.fragments = new SparseArrayCompat<WeakReference<Fragment>>(items.size());
    }

    protected FragmentPagerItem getPagerItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The entry is removed before the base class destroys the page, so the map never points at
        // a page being torn down.
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Fragment getItem(final int position) {
        return this.getPagerItem(position).instantiate(this.items.getContext(), position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return this.getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(final int position) {
        return this.getPagerItem(position).getWidth();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            this.fragments.put(position, new WeakReference<Fragment>((Fragment) item));
        }
        return item;
    }

}
