package com.ogaclejapan.smarttablayout.e;

import android.content.Context;

import java.util.ArrayList;

/**
 * A list of items that also carries the Context they are built with.
 */
public abstract class b_2<T extends a_2> extends ArrayList<T> {

    private final Context a;

    protected b_2(final Context context) {
        this.a = context;
    }

    public Context d() {
        return a;
    }

}
