package com.ogaclejapan.smarttablayout.items;

/**
 * Holds a fixed title and page width for one pager item.
 */
public abstract class PagerItem {

    private final CharSequence a;

    private final float b;

    protected PagerItem(final CharSequence title, final float width) {
        this.a = title;
        this.b = width;
    }

    public CharSequence getTitle() {
        return a;
    }

    public float getWidth() {
        return b;
    }

}
