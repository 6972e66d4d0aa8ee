package com.ogaclejapan.smarttablayout.e.c;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One fragment page, kept as a class name and arguments so the fragment is created only when asked
 * for.
 */
public class a_2 extends com.ogaclejapan.smarttablayout.e.a_2 {

    private final String c;

    private final Bundle d;

    protected a_2(
            final CharSequence title,
            final float width,
            final String className,
            final Bundle arguments) {
        super(title, width);
        this.c = className;
        this.d = arguments;
    }

    public static a_2 a(
            final CharSequence title,
            final float width,
            final Class<? extends Fragment> clazz) {
        // Each item gets its own new Bundle, because a() writes the position into it.
        return a_2.a(title, width, clazz, new Bundle());
    }

    public static a_2 a(
            final CharSequence title,
            final float width,
            final Class<? extends Fragment> clazz,
            final Bundle args) {
        return new a_2(title, width, clazz.getName(), args);
    }

    public static a_2 a(final CharSequence title, final Class<? extends Fragment> clazz) {
        return a_2.a(title, 1.0f, clazz);
    }

    static void a(final Bundle arguments, final int position) {
        arguments.putInt("FragmentPagerItem:Position", position);
    }

    /**
     * The stored Bundle is reused, so every call overwrites its position key before instantiating.
     */
    public Fragment a(final Context context, final int position) {
        a_2.a(this.d, position);
        return Fragment.instantiate(context, this.c, this.d);
    }

}
