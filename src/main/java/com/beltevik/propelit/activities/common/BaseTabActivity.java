/*
 * Builds a tabbed screen from the enum constants that `loadTabs` returns. For each constant it
 * reads `getTitleResId` and `getFragmentClass` by reflection to create pager items, and it also
 * reads `getTabTitleResId` when action bar titles are enabled. `initView` connects the adapter to
 * the `ViewPager` and the `SmartTabLayout`, applies configured colours, and installs a listener
 * that retitles the action bar on each page change. `currentTabIndex` is written in `onPause` and
 * read by `initView` to pick the starting page, and back presses return to the home tab before
 * leaving.
 */
package com.beltevik.propelit.activities.common;

import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.items.fragment.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.items.fragment.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.items.fragment.FragmentPagerItems;
import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseActivity {

    protected ViewPager baseViewPagerTab;
    protected SmartTabLayout baseTabView;
    protected FragmentPagerItemAdapter fragmentPagerItemAdapter;


    public static final String IS_FROM_NOTIFICATION = "fromNotification";
    public static final String TAB_INDEX = "currentTabIndex";
    /**
     * Start page used by `initView` and saved by `onPause`, so a rebuilt tab set reopens on the
     * last tab.
     */
    protected int currentTabIndex;

    protected boolean fromNotification;

    /**
     * Controls whether per-tab action bar titles are collected in `initView` and applied in
     * `onPageSelected`.
     */
    public abstract boolean isActionBarTitleEnabled();

    public ViewPager getBaseViewPagerTab() {
        return baseViewPagerTab;
    }

    public FragmentPagerItemAdapter getFragmentPagerItemAdapter() {
        return fragmentPagerItemAdapter;
    }

    @Override
    protected void initView() {
        try {
            FragmentPagerItems tabsItems = new FragmentPagerItems(this);
            List<String> tabTitle = new ArrayList<>();
            for (Enum<?> tabEnum : loadTabs()) {
                // `getMethod` needs each tab enum to expose public no-argument `getTitleResId`
                // (returning int) and `getFragmentClass`; if either is missing, the exception is
                // caught at the bottom and the rest of the setup is skipped.
                Method tempGetTitleMethod = tabEnum.getDeclaringClass().getMethod("getTitleResId");
                int titleResIdInt = (int) tempGetTitleMethod.invoke(tabEnum);
                Method tempGetFragmentClassMethod = tabEnum.getDeclaringClass().getMethod("getFragmentClass");
                Class fragmentClass = (Class) tempGetFragmentClassMethod.invoke(tabEnum);

                tabsItems.add(FragmentPagerItem.of(ResourcesUtil.loadStringByResId(titleResIdInt), fragmentClass));

                // Collect the action bar title of each tab
                if (isActionBarTitleEnabled()) {
                    // `tabTitle` is filled only under this flag, and its entries line up with
                    // pager positions; when the flag is off the list stays empty and
                    // `onPageSelected` never indexes it.
                    Method tempGetTabTitleMethod = tabEnum.getDeclaringClass().getMethod("getTabTitleResId");
                    int tabTitleResIdInt = (int) tempGetTabTitleMethod.invoke(tabEnum);

                    tabTitle.add(ResourcesUtil.loadStringByResId(tabTitleResIdInt));
                }
            }
            fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), tabsItems);

            baseTabView.setDefaultTabTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getAppBarTitleColor());
            baseTabView.setSelectedIndicatorColors(MyApplication.getAppConfiguration().getCommonConfigs().getTabBarIconsSelectedColor());

            baseViewPagerTab.setAdapter(fragmentPagerItemAdapter);

            baseViewPagerTab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }


                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        Logger.debug("The Selected Fragment Position : " + position);
                        if (isActionBarTitleEnabled()) {
                            // The home tab title is chosen in this order: the account's group name
                            // (unless the account is a videographer operator), then the client
                            // name from the configuration, then the tab's own title resource.
                            if (position == Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.HOME)) {
                                if (MyApplication.getAccount() != null && StringUtil.isNotEmpty(MyApplication.getAccount().getGroupName()) && !MyApplication.getAccount().isVideographerOperator()) {
                                    getActivityActionBar().setTitle(MyApplication.getAccount().getGroupName());
                                } else if (MyApplication.getAppConfiguration() != null && StringUtil.isNotEmpty(MyApplication.getAppConfiguration().getClientConfigs().getName())) {
                                    getActivityActionBar().setTitle(MyApplication.getAppConfiguration().getClientConfigs().getName());
                                } else {
                                    getActivityActionBar().setTitle(tabTitle.get(position));
                                }
                            } else {
                                getActivityActionBar().setTitle(tabTitle.get(position));
                            }
                        }
                        // The current title is recoloured on every page change, even when titles
                        // are not being changed; an exception here, such as a null title, is only
                        // logged.
                        Spannable colorSpan = new SpannableString(actionBar.getTitle());

                        colorSpan.setSpan(new ForegroundColorSpan(MyApplication.getAppConfiguration().getCommonConfigs().getAppBarTitleColor()), 0, colorSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        actionBar.setTitle(colorSpan);
                    } catch (Exception exception) {
                        Logger.error(getClass().getName() + "=>onPageSelected", exception);
                    }
                }
            });

            // The page listener is registered before this call, so a selection change made here
            // goes through it.
            baseViewPagerTab.setCurrentItem(currentTabIndex);
            // Keep every tab page in memory
            baseViewPagerTab.setOffscreenPageLimit(loadTabs().length - 1);

            // Set after the pager has its adapter, because the tab strip builds one tab view per
            // adapter page.
            baseTabView.setViewPager(baseViewPagerTab);

            // `ColorStateList` uses the first matching state, so selected tabs get the configured
            // colour and all others get the unhover colour.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected}, // selected
                    new int[]{-android.R.attr.state_selected}, // not selected
            };

            int[] colors = new int[]{
                    MyApplication.getAppConfiguration().getCommonConfigs().getTabBarIconsSelectedColor(),
                    ResourcesUtil.loadColorByResId(R.color.tabs_unhover_color)
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);

            // Each tab view is expected to be a `RelativeLayout` that contains `tabTextView`;
            // otherwise the cast or lookup throws, the exception is logged, and the remaining tabs
            // keep their default colour.
            for (int i = 0; i < loadTabs().length; i++) {

                RelativeLayout tab = (RelativeLayout) baseTabView.getTabAt(i);

                TextView tabTextView = tab.findViewById(R.id.tabTextView);
                tabTextView.setTextColor(colorStateList);
            }

        } catch (Exception exception) {
            Logger.error(getClass().getName() + "=>initView", exception);
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // Back on any tab other than home scrolls to home with animation; only a back press on
            // home exits through `super`.
            if (baseViewPagerTab.getCurrentItem() != Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.HOME)) {
                baseViewPagerTab.setCurrentItem(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.HOME), true);
            } else {
                super.onBackPressed();
            }
        } catch (Exception exception) {

            Logger.error(getClass().getName() + "=>onBackPressed", exception);
        }
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    /**
     * Called three times in `initView`, so it should return the same constants each time, in pager
     * order.
     */
    public abstract Enum<?>[] loadTabs();


    @Override
    protected void onPause() {
        // A logged-out user paused on `MY_VIDEOS` is saved as index 0; otherwise the current page
        // is kept, e.g. a user on page 2 reopens on page 2.
        currentTabIndex = (!UserDataManager.isLoggedIn() && baseViewPagerTab.getCurrentItem() == Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS)) ? 0 : baseViewPagerTab.getCurrentItem();
        super.onPause();
    }

    public void setBaseViewPagerTab(ViewPager baseViewPagerTab) {
        this.baseViewPagerTab = baseViewPagerTab;
    }

    public void setFragmentPagerItemAdapter(FragmentPagerItemAdapter fragmentPagerItemAdapter) {
        this.fragmentPagerItemAdapter = fragmentPagerItemAdapter;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }
}
