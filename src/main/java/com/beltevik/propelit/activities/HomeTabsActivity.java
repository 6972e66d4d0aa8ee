/*
 * A tabbed home screen that chooses its title, may offer an app update, and routes pending deep
 * links and camera returns. initView checks the cached server version unless returning from the
 * camera, then initHomeActivity handles the camera step, the deep link stored in MyApplication and
 * the videographer-operator tab, in that order. A link for a group other than the account's first
 * changes the account group through updateAccount. reloadAfterUpdateGroup then turns the result
 * into opening the issue preview, restarting this activity or showing an error toast. The subclass
 * fills the fields from intent extras, runs updateAccount on a background task and runs
 * reloadAfterUpdateGroup on the UI thread.
 */
package com.beltevik.propelit.activities;

import android.content.Intent;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseTabActivity;
import com.beltevik.propelit.activities.issue.IssuePreviewActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.DeviceUtils;
import com.beltevik.propelit.commons.utils.GVDynamicLinkUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.dynamic_links.EmailLink;
import com.beltevik.propelit.models.dynamic_links.GroupLink;
import com.beltevik.propelit.models.dynamic_links.RequestLink;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLink;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.response.ResponseStatus;

import java.text.MessageFormat;

public class HomeTabsActivity extends BaseTabActivity {


    /**
     * Injected by the subclass before onCreate; updateAccount depends on it.
     */
    AccountServices accountServices;
    /**
     * Taken from intent extras; when returning from the camera, a non-null step means a
     * super-requests flow continues.
     */
    protected SuperRequestsLinkStep superRequestsLinkStep;
    protected Request request;

    /**
     * Set from intent extras; true skips the version check in initView and triggers the
     * camera-return handling in initHomeActivity.
     */
    protected boolean fromCamera;

    @Override
    protected String getActivityTitle() {
        // Title order: the account's group name if it has one and is not a videographer operator,
        // else the client name from the app configuration, else the default string. For example, a
        // videographer operator in group "North" sees the client name.
        return MyApplication.getAccount() != null && StringUtil.isNotEmpty(MyApplication.getAccount().getGroupName()) &&
                !MyApplication.getAccount().isVideographerOperator() ? MyApplication.getAccount().getGroupName() : (MyApplication.getAppConfiguration() != null? MyApplication.getAppConfiguration().getClientConfigs().getName():ResourcesUtil.loadStringByResId(R.string.title_activity_home_tabs));
    }

    @Override
    protected boolean isHomeNavigationEnabled() {
        return false;
    }

    protected void handleDeepLink() {
        if (MyApplication.getGvDeepLink() != null) {
            // The super-requests link is kept until the account update has reloaded the screen
            boolean waitForAccountUpdate = false;
            // Each link branch compares its group with the account's group, ignoring case. A
            // mismatch switches groups first and navigates after the update; a match, or no
            // account at all, navigates directly.
            if (MyApplication.getGvDeepLink() instanceof SuperRequestsLink) {
                Logger.debug("SHOULD GO FOR SuperRequestsLink");
                SuperRequestsLink superRequestsLink = (SuperRequestsLink) MyApplication.getGvDeepLink();
                if (MyApplication.getAccount() != null && !MyApplication.getAccount().getGroupId().equalsIgnoreCase(superRequestsLink.getGroupId())) {
                    waitForAccountUpdate = true;
                    // The request comes from the link's next step; after the group switch,
                    // reloadAfterUpdateGroup opens it with the task cleared.
                    updateAccount(superRequestsLink.getGroupId(), null, GVDynamicLinkUtils.getLinkNextStep().getRequest());
                } else {
                    Logger.debug("SHOULD GO FOR FIRST STEP");
                    IssuePreviewActivity_.intent(this).request(GVDynamicLinkUtils.getLinkNextStep().getRequest()).start();
                }
            } else if (MyApplication.getGvDeepLink() instanceof RequestLink) {
                RequestLink requestLink = (RequestLink) MyApplication.getGvDeepLink();
                if (MyApplication.getAccount() != null && !MyApplication.getAccount().getGroupId().equalsIgnoreCase(requestLink.getGroupId())) {
                    updateAccount(requestLink.getGroupId(), requestLink.getRequestId(), null);
                } else {
                    IssuePreviewActivity_.intent(this).requestId(requestLink.getRequestId()).start();
                }
            } else if (MyApplication.getGvDeepLink() instanceof GroupLink) {
                GroupLink groupLink = (GroupLink) MyApplication.getGvDeepLink();
                if (MyApplication.getAccount() != null && !MyApplication.getAccount().getGroupId().equalsIgnoreCase(groupLink.getGroupId())) {
                    // A group link with a matching group needs no action beyond clearing the link
                    // below.
                    updateAccount(groupLink.getGroupId(), null, null);
                }
            } else if (MyApplication.getGvDeepLink() instanceof EmailLink) {
                // An email link opens the My Videos tab and is marked as coming from a
                // notification.
                setFromNotification(true);
                baseViewPagerTab.setCurrentItem(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS));
            }
            if (!waitForAccountUpdate) {
                // Clearing the stored link means a later call to this method does nothing for the
                // same link.
                MyApplication.setGvDeepLink(null);
            }
        }
    }

    protected void handleVideographerOperator() {
        // The login check comes first, so the account is read only after it passes.
        if (UserDataManager.isLoggedIn() && MyApplication.getAccount().isVideographerOperator()) {
            // This runs after handleDeepLink, so for an operator the issues tab replaces a tab
            // chosen by an email link.
            baseViewPagerTab.setCurrentItem(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.ISSUES_LISTING));
        }
    }

    protected void initHomeActivity() {
        try {
            if (fromCamera) {
                // With a step, a dialog offers to open that step's request, and the other callback
                // clears the stored link steps; without a step, the deep-link flow is ended.
                if (superRequestsLinkStep != null) {
                    CustomMessagesUtil.showOneButtonConfirmDialog(this,
                            ResourcesUtil.loadStringByResId(R.string.super_link_video_popup_header_text),
                            superRequestsLinkStep.getPrevPostRecordMsg(), ResourcesUtil.loadStringByResId(R.string.super_link_video_popup_confirm), () -> {
                                IssuePreviewActivity_.intent(HomeTabsActivity.this).request(superRequestsLinkStep.getRequest()).start();
                                return null;
                            }, () -> {
                                MyApplication.setLinkSteps(null);
                                return null;
                            });
                } else {
                    GVDynamicLinkUtils.endDeepLinkFLow();
                }
            }
            handleDeepLink();
            handleVideographerOperator();
        }catch (Exception exception){
            Logger.error(getClass().getName()+"=>initHomeActivity",exception);
        }
    }

    @Override
    protected void initView() {
        try {
            super.initView();
            // The version check is skipped when returning from the camera.
            if (!fromCamera) {
                if(CachedDataManager.getAppVersion()!=null && StringUtil.isNotEmpty(CachedDataManager.getAppVersion().getAndroidVersion())) {
                    // Compares the installed version name with the server's Android version; only
                    // a result of exactly -1 shows the dialog.
                    int result = DeviceUtils.compareVersionNames(getPackageManager().getPackageInfo(getPackageName(), 0).versionName, CachedDataManager.getAppVersion().getAndroidVersion());
                    if (result == -1) {
                        // The force flag comes from the cached server version, and the store link
                        // is built by putting the package name into the string resource.
                        CustomMessagesUtil.showAppUpdateConfirmationDialog(this, CachedDataManager.getAppVersion().isForceUpdate(),
                                MessageFormat.format(ResourcesUtil.loadStringByResId(R.string.app_link_on_play_store), getPackageName()));
                    }
                }
            }
            // Runs whether or not the update dialog was shown, so deep links are still handled.
            initHomeActivity();
        }catch (Exception exception){
            Logger.error(getClass().getName()+"=>initView",exception);
        }
    }

    @Override
    public boolean isActionBarTitleEnabled() {
        return true;
    }

    @Override
    public Enum<?>[] loadTabs() {
        return Tabs.HomeTabsEnum.values();
    }

    public boolean isFromCamera() {
        return fromCamera;
    }

    /**
     * The group id is set on the account before the call, and the earlier one is put back when
     * the update fails; the subclass runs this method on a background task.
     */
    protected void updateAccount(String groupId, String requestId, Request request){
        Account account = MyApplication.getAccount();
        String previousGroupId = account.getGroupId();
        // The group is changed on the account object itself, since that object is what gets sent
        // to the server.
        account.setGroupId(groupId);
        ResponseStatus responseStatus = accountServices.updateAccount(account);
        // A null status or any id other than 1 counts as failure; for example, id 0 puts the
        // previous group back.
        if (responseStatus == null || responseStatus.getId() != 1)
            account.setGroupId(previousGroupId);
        // Called on success and failure alike; the reload step decides between navigating and
        // showing the error.
        reloadAfterUpdateGroup(responseStatus, requestId, request);
    }


    protected void reloadAfterUpdateGroup(ResponseStatus responseStatus, String requestId, Request request) {
        // Only status id 1 continues; a failed call (null) or any other result shows the error
        // and leaves the screen unchanged.
        if (responseStatus != null && responseStatus.getId() == 1) {
            // An issue preview opens if a request id or a Request was given; the flags clear the
            // task, so it starts fresh with this activity gone.
            if(StringUtil.isNotEmpty(requestId) || request!=null) {
                IssuePreviewActivity_.intent(this).flags(Intent
                        .FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).requestId(requestId).request(request).start();
            }else{
                // When only the group changed, the activity restarts to reload under the new
                // group.
                restartActivity();
            }
        } else
            CustomMessagesUtil.showDefaultErrorMessageToast(this);
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }
}
