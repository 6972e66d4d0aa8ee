/*
 * Describes one pager page as a fragment class name plus an arguments Bundle, and builds a new
 * fragment from them on request. The of factories fill in defaults: a width of 1.0, which is one
 * full page, and an empty Bundle. instantiate writes the page position into the arguments before
 * creating the fragment, so the fragment can read its own position back.
 */
package com.ogaclejapan.smarttablayout.items.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentPagerItem extends com.ogaclejapan.smarttablayout.items.PagerItem {

    private final String className;

    private final Bundle arguments;

    protected FragmentPagerItem(
            final CharSequence title,
            final float width,
            final String className,
            final Bundle arguments) {
        super(title, width);
        this.className = className;
        this.arguments = arguments;
    }

    public static FragmentPagerItem of(
            final CharSequence title,
            final float width,
            final Class<? extends Fragment> clazz) {
        // Each item gets its own new Bundle, because setPosition writes the position into it.
        return FragmentPagerItem.of(title, width, clazz, new Bundle());
    }

    public static FragmentPagerItem of(
            final CharSequence title,
            final float width,
            final Class<? extends Fragment> clazz,
            final Bundle args) {
        // Only the class name is kept; Fragment.instantiate resolves the class again from that
        // name each time.
        return new FragmentPagerItem(title, width, clazz.getName(), args);
    }

    public static FragmentPagerItem of(final CharSequence title, final Class<? extends Fragment> clazz) {
        return FragmentPagerItem.of(title, 1.0f, clazz);
    }

    static void setPosition(final Bundle arguments, final int position) {
        arguments.putInt("FragmentPagerItem:Position", position);
    }

    public Fragment instantiate(final Context context, final int position) {
        // The item reuses its one Bundle for every fragment it creates, so the position key is
        // rewritten on each call.
        FragmentPagerItem.setPosition(this.arguments, position);
        return Fragment.instantiate(context, this.className, this.arguments);
    }

}
