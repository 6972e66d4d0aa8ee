/*
 * An ArrayList of pager items that also carries the Context the adapter later uses to instantiate
 * each item's fragment.
 */
package com.ogaclejapan.smarttablayout.items;

import android.content.Context;

import java.util.ArrayList;

public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {

    private final Context context;

    protected PagerItems(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

}
