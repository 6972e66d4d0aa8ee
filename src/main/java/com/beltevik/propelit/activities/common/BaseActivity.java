package com.beltevik.propelit.activities.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.beltevik.propelit.activities.account.SettingsActivity_;
import com.beltevik.propelit.activities.notification.NotificationsListingActivity_;
import com.beltevik.propelit.commons.ActivityTransitionAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.app_config.CommonConfigs;

/**
 * Base of the app's screens. The generated subclass sets the layout, binds the views and then
 * calls init(), which sets up the action bar and hands over to initView(). The menu (R.menu.main)
 * is inflated and routed by each generated subclass to the handlers below.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ActionBar actionBar;

    protected abstract void initView();

    protected abstract String getActivityTitle();

    /**
     * Up arrow in the action bar; screens that start a flow turn it off.
     */
    protected boolean isHomeNavigationEnabled() {
        return true;
    }

    /**
     * Source animations run when this screen opens, destination animations when it closes. Null
     * keeps the platform's transitions.
     */
    protected ActivityTransitionAnimation getTransitionAnimation() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the generated subclass sets the layout, so init() and initView() already see this
        // screen as the current activity.
        MyApplication.setActivity(this);
        ActivityTransitionAnimation animation = getTransitionAnimation();
        if (animation != null)
            overridePendingTransition(animation.getSourceEntranceAnimation(), animation.getSourceExitAnimation());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.setActivity(this);
    }

    public void init() {
        try {
            actionBar = getSupportActionBar();
            String title = getActivityTitle();
            if (actionBar != null) {
                CommonConfigs commonConfigs = MyApplication.getAppConfiguration().getCommonConfigs();
                Spannable coloredTitle = new SpannableString(title != null ? title : "");
                coloredTitle.setSpan(new ForegroundColorSpan(commonConfigs.getAppBarTitleColor()), 0, coloredTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                actionBar.setTitle(coloredTitle);
                actionBar.setDisplayHomeAsUpEnabled(isHomeNavigationEnabled());
                actionBar.setBackgroundDrawable(new ColorDrawable(commonConfigs.getAppBarBGColor()));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(commonConfigs.getStatusBarColor());
            }
            GoogleTagManagerUtil.trackScreenOpening(title);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>init", e);
        }
        initView();
    }

    public ActionBar getActivityActionBar() {
        return actionBar;
    }

    protected boolean onHomePressed(MenuItem item) {
        onBackPressed();
        return true;
    }

    protected void navigateToSettingsActivity() {
        try {
            SettingsActivity_.intent(this).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>navigateToSettingsActivity", e);
        }
    }

    protected void notificationItemClicked() {
        try {
            NotificationsListingActivity_.intent(this).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>notificationItemClicked", e);
        }
    }

    /**
     * Starts this screen again with the intent it was started with, extras included.
     */
    protected void restartActivity() {
        try {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>restartActivity", e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTransitionAnimation animation = getTransitionAnimation();
        if (animation != null)
            overridePendingTransition(animation.getDestinationEntranceAnimation(), animation.getDestinationExitAnimation());
    }
}
