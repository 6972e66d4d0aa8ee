package com.ogaclejapan.smarttablayout.e.c;

import android.content.Context;

/**
 * Item list for fragment pages; adds nothing beyond the Context.
 */
public class b_2 extends com.ogaclejapan.smarttablayout.e.b_2<a_2> {

    public b_2(final Context context) {
        super(context);
    }

}
