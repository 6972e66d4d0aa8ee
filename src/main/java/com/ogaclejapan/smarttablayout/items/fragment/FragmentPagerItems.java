/*
 * Binds PagerItems to FragmentPagerItem, the list type that FragmentPagerItemAdapter reads its
 * pages from.
 */
package com.ogaclejapan.smarttablayout.items.fragment;

import android.content.Context;

public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.items.PagerItems<FragmentPagerItem> {

    public FragmentPagerItems(final Context context) {
        super(context);
    }

}
