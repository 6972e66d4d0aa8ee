/*
 * Builds a settings screen as a fixed, non-paging list of section headers and tappable items. Each
 * item carries a Callable that opens a dialog, shares the app, sends an email, opens a store link
 * or opens a web page. initView attaches a footer showing the app version to the list before the
 * base list setup runs, then tints the layout from the app configuration. initListService supplies
 * the rows, adjustListingConfig turns off load-more and pull-down, and getAdapter hands back an
 * adapter injected by the subclass. The options menu is suppressed.
 */
package com.beltevik.propelit.activities.account;

import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseListActivity;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.SettingsListAdapter;
import com.beltevik.propelit.commons.ActivityTransitionAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.ui.views.BaseListView;
import com.beltevik.propelit.commons.utils.CommonIntentActions;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.ShareUtils;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.fragments.CacheFragment;
import com.beltevik.propelit.fragments.DataUsageFragment;
import com.beltevik.propelit.fragments.MySettingsFragment;
import com.beltevik.propelit.models.SettingsItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SettingsActivity extends BaseListActivity<SettingsItem> {
    /**
     * Bound by the subclass from the activity layout; initView passes it to setBaseListView.
     */
    protected BaseListView baseList;
    protected RelativeLayout settingLayout;
    /**
     * Not created here; it must be assigned before getAdapter is used.
     */
    protected SettingsListAdapter settingsListAdapter;
    protected LinearLayout appVersionView;
    protected TextView appVersionTextView;

    private View footerView;

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_settings);
    }

    @Override
    protected void initView() {
        // Any exception is logged and the remaining steps are skipped; for example, a footer
        // failure leaves super.initView and the background color undone.
        try {
            setBaseListView(baseList);
            // Inflated with no parent, so the footer root's layout_ attributes from XML are not applied.
            footerView = getLayoutInflater().inflate(R.layout.footer_base_app_version, null);
            appVersionTextView = footerView.findViewById(R.id.appVersionTextViewFBAV);
            // MessageFormat substitutes the fixed version literal as argument 0 of the resource
            // pattern.
            appVersionTextView.setText(MessageFormat.format(ResourcesUtil.loadStringByResId(R.string.text_app_version), "1.4.6"));
            // The footer is set and added before super.initView, so it is already on the list when
            // the base setup runs.
            getBaseListView().setFooterView(footerView);
            getBaseListView().addFooterViewToListView();
            super.initView();
            // Needs settingLayout bound and the configuration present; a null along this chain
            // throws and is caught below.
            settingLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>initView", ex);
        }
    }

    @Override
    protected ActivityTransitionAnimation getTransitionAnimation() {
        return new ActivityTransitionAnimation(R.anim.push_in_up, R.anim.push_out_down, R.anim.push_in_down, R.anim.push_out_up);
    }

    /**
     * urlType selects the page in CommonWebViewActivity; start failures are logged, not thrown.
     */
    private void navigateToCommonWebViewActivity(int urlType) {
        try {
            CommonWebViewActivity_.intent(this).urlType(urlType).start();
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>navigateToCommonWebViewActivity", ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being displayed, including any items a
        // subclass inflates before delegating here.
        return false;
    }


    @Override
    public List<SettingsItem> initListService() {
        try {
            // Row order is list order. Headers pass true and a null Callable; tappable rows pass
            // false and the action to run.
            List<SettingsItem> settingsItemList = new ArrayList<>();
            settingsItemList.add(new SettingsItem(R.string.text_header_account, true, null));
            settingsItemList.add(new SettingsItem(R.string.text_item_my_settings, false, new Callable<Object>() {
                @Override
                public Object call() {
                    MySettingsFragment settingsFragment = new MySettingsFragment();
                    // getFragmentManager() is the platform fragment manager, not the androidx one.
                    settingsFragment.show(getFragmentManager(), MySettingsFragment.class.getName());
                    return null;
                }
            }));
            settingsItemList.add(new SettingsItem(R.string.text_header_data_usage, true, null));
            settingsItemList.add(new SettingsItem(R.string.text_item_auto_upload, false, new Callable<Object>() {
                @Override
                public Object call() {
                    DataUsageFragment dataUsageFragment = new DataUsageFragment();
                    dataUsageFragment.show(getFragmentManager(), MySettingsFragment.class.getName());
                    return null;
                }
            }));
            settingsItemList.add(new SettingsItem(R.string.text_item_cache_videos, false, new Callable<Object>() {
                @Override
                public Object call() {
                    CacheFragment cacheFragment = new CacheFragment();
                    cacheFragment.show(getFragmentManager(), MySettingsFragment.class.getName());
                    return null;
                }
            }));
            settingsItemList.add(new SettingsItem(R.string.text_header_support, true, null));
            settingsItemList.add(new SettingsItem(R.string.text_item_share_application, false, new Callable<Object>() {
                @Override
                public Object call() {
                    GoogleTagManagerUtil.trackShareAppEvent();
                    // Formats the share text with the selected client's name and sub-domain, and
                    // uses the name again as the share title.
                    String shareDescription = MessageFormat.format(ResourcesUtil.loadStringByResId(R.string.text_share_application_description), CachedDataManager.getSelectedClient().getName(), CachedDataManager.getSelectedClient().getSubDomain());
                    ShareUtils.shareText(MyApplication.getActivity(), CachedDataManager.getSelectedClient().getName(), shareDescription);
                    return null;
                }
            }));
            settingsItemList.add(new SettingsItem(R.string.text_item_contact_us, false, new Callable<Object>() {
                @Override
                public Object call() {
                    // Passes the contact-us label, an empty string and a one-element array holding
                    // the configured group email.
                    CommonIntentActions.sendEmail(MyApplication.getActivity(), ResourcesUtil.loadStringByResId(R.string.text_item_contact_us), "", new String[]{MyApplication.getAppConfiguration().getSettingsScreensConfigs().getGroupEmail()});
                    return null;
                }
            }));
            settingsItemList.add(new SettingsItem(R.string.text_item_rate_us, false, new Callable<Object>() {
                @Override
                public Object call() {
                    // The store link pattern is formatted with this app's package name.
                    CommonIntentActions.openBrowser(MyApplication.getActivity(),
                            MessageFormat.format(ResourcesUtil.loadStringByResId(R.string.app_link_on_play_store), getPackageName()));
                    return null;
                }
            }));
            settingsItemList.add(new SettingsItem(R.string.text_header_about, true, null));
            settingsItemList.add(new SettingsItem(R.string.text_item_legal_link, false, new Callable<Object>() {
                @Override
                public Object call() {
                    navigateToCommonWebViewActivity(CommonWebViewActivity.URL_LEGAL_URL);
                    return null;
                }
            }));
            // If building the list throws, the error is logged and null is returned instead of a
            // list.
            return settingsItemList;
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>initListService", ex);
        }
        return null;
    }

    @Override
    public void adjustListingConfig() {
        // The list is fixed, so paging and pull-to-refresh are turned off.
        getBaseListView().getListOptionsConfig().setLoadMore(false);
        getBaseListView().getListOptionsConfig().setPullDown(false);
    }

    @Override
    public BaseListAdapter<SettingsItem> getAdapter() {
        // Returns the injected adapter, which is null until the subclass has assigned it.
        return this.settingsListAdapter;
    }
}
