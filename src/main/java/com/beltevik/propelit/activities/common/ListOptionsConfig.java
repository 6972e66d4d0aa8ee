/*
 * Mutable holder for three list behaviour flags (scrolling, load-more and pull-down refresh), all
 * false until set; `IssueListingActivity` turns load-more off and pull-down on through its list
 * view.
 */
package com.beltevik.propelit.activities.common;

public class ListOptionsConfig {
    private boolean scrollable;
    private boolean loadMore;
    private boolean pullDown;


    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isPullDown() {
        return pullDown;
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }
}
