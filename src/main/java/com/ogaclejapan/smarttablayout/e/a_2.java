package com.ogaclejapan.smarttablayout.e;

/**
 * Holds a fixed title and page width for one pager item.
 */
public abstract class a_2 {

    private final CharSequence a;

    private final float b;

    protected a_2(final CharSequence title, final float width) {
        this.a = title;
        this.b = width;
    }

    public CharSequence a() {
        return a;
    }

    public float b() {
        return b;
    }

}
