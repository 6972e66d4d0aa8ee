/*
 * Holds one tab's title and page width, both fixed at construction, for a pager adapter to read
 * per position.
 */
package com.ogaclejapan.smarttablayout.items;

public abstract class PagerItem {

    private final CharSequence title;

    private final float width;

    protected PagerItem(final CharSequence title, final float width) {
        this.title = title;
        this.width = width;
    }

    public CharSequence getTitle() {
        return title;
    }

    public float getWidth() {
        return width;
    }

}
