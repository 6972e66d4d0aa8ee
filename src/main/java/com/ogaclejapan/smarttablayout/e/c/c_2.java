package com.ogaclejapan.smarttablayout.e.c;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o;

import b.e.h;

import java.lang.ref.WeakReference;

/**
 * Pages come straight from the item list, so its size and order define the pager.
 */
public class c_2 extends o {

    private final b_2 g;

    private final h<WeakReference<Fragment>> h;

    public c_2(final FragmentManager fm, final b_2 items) {
        super(fm);
        this.g = items;
        this.h = new h<WeakReference<Fragment>>(items.size());
    }

    protected a_2 a(final int position) {
        return this.g.get(position);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        this.h.d(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.g.size();
    }

    @Override
    public Fragment getItem(final int position) {
        // Builds a new fragment on every call; the item's Bundle receives this position first.
        final a_2 item = this.a(position);
        return item.a(this.g.d(), position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        final a_2 item = this.a(position);
        return item.a();
    }

    @Override
    public float getPageWidth(final int position) {
        final a_2 item = this.a(position);
        return item.b();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Object obj = super.instantiateItem(container, position);
        // Only Fragment results are recorded, and only weakly, so a recorded page can still be
        // collected.
        if (obj instanceof Fragment) {
            this.h.c(position, new WeakReference<Fragment>((Fragment) obj));
        }
        return obj;
    }

}
