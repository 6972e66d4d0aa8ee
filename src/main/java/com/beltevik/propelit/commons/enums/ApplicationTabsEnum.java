/*
 * Lists the five application tabs, each pairing a position index from 0 to 4 with a tag string
 * equal to its constant name.
 */
package com.beltevik.propelit.commons.enums;

public enum ApplicationTabsEnum {
    HOME_TAB_TAG          (0, "HOME_TAB_TAG"),
    ORG_VIDEOS_TAB_TAG    (1, "ORG_VIDEOS_TAB_TAG"),
    ISSUES_TAB_TAG        (2, "ISSUES_TAB_TAG"),
    USER_VIDEOS_TAB_TAG   (3, "USER_VIDEOS_TAB_TAG"),
    SETTINGS_TAB_TAG      (4, "SETTINGS_TAB_TAG");

    private int tabIndex;

    private String tabTag;

    ApplicationTabsEnum(int tabIndex, String tabTag) {
        this.tabIndex = tabIndex;
        this.tabTag = tabTag;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getTabTag() {
        return tabTag;
    }

    /**
     * These setters change the shared constant, so every user sees the new value.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }
}
