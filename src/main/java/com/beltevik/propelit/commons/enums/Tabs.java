/*
 * Defines the home screen's three tabs, each with two string resource ids and the fragment class
 * shown for it, plus string constants naming the getters that read those values. Tab order follows
 * declaration order, which getTabIndex turns into a position.
 */
package com.beltevik.propelit.commons.enums;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.fragments.Group.GroupsListingFragment_;
import com.beltevik.propelit.fragments.issue.IssuesListingFragment_;
import com.beltevik.propelit.fragments.video.CampaignsListingFragment_;
import com.beltevik.propelit.fragments.video.UserVideosFragment_;

public class Tabs {
    /**
     * Each of these strings matches the name of one HomeTabsEnum getter.
     */
    public static final String TAB_GET_FRAGMENT_METHOD = "getFragmentClass";
    public static final String TAB_GET_TAB_TITLE_METHOD = "getTabTitleResId";
    public static final String TAB_GET_TITLE_METHOD = "getTitleResId";

    public enum HomeTabsEnum {
        HOME(R.string.icon_tab_org_videos, CampaignsListingFragment_.class, R.string.title_activity_home),
        /**
         * Fragment and title are chosen once, when the enum class first loads, from the account
         * present then: a videographer operator gets the groups listing, while any other account
         * or no account gets the issues listing; later account changes do not alter it unless a
         * setter is called.
         */
        ISSUES_LISTING(R.string.icon_tab_issues, (MyApplication.getAccount() != null && MyApplication.getAccount().isVideographerOperator()) ? GroupsListingFragment_.class : IssuesListingFragment_.class, (MyApplication.getAccount() != null && MyApplication.getAccount().isVideographerOperator()) ? R.string.title_activity_groups_listing : R.string.title_activity_issues_listing),
        MY_VIDEOS(R.string.icon_tab_my_videos, UserVideosFragment_.class, R.string.title_activity_user_videos);

        private int titleResId;
        private Class<?> fragmentClass;
        private int tabTitleResId;

        /**
         * The first argument is stored as titleResId and the third as tabTitleResId.
         */
        HomeTabsEnum(int titleResId, Class<?> fragmentClass, int tabTitleResId) {
            this.titleResId = titleResId;
            this.fragmentClass = fragmentClass;
            this.tabTitleResId = tabTitleResId;
        }

        /**
         * Returns the tab's declaration position, e.g. MY_VIDEOS gives 2; null matches nothing and
         * also gives 0, the same as HOME.
         */
        public static int getTabIndex(HomeTabsEnum homeTab) {
            for (int i = 0; i < HomeTabsEnum.values().length; i++) {
                if (HomeTabsEnum.values()[i].equals(homeTab)) {
                    return i;
                }
            }
            return 0;
        }

        public Class<?> getFragmentClass() {
            return fragmentClass;
        }

        public int getTabTitleResId() {
            return tabTitleResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public void setFragmentClass(Class<?> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public void setTabTitleResId(int tabTitleResId) {
            this.tabTitleResId = tabTitleResId;
        }

        public void setTitleResId(int titleResId) {
            this.titleResId = titleResId;
        }
    }
}
