/*
 * Splash screen that shows the splash artwork, loads the application configuration and then, after
 * a one-second pause, sends the user to the home tabs or to login or registration. The steps run
 * in order: initView, loadAppConfig, startToNavigateUser, loginWithTokenAction when an account is
 * stored, then navigateToMainActivity. SplashScreenActivity_ binds the views and fills
 * accountServices, groupServices and groupId. It also runs the configuration and login steps in
 * the background and the other steps on the UI thread.
 */
package com.beltevik.propelit.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.account.LoginActivity_;
import com.beltevik.propelit.activities.account.RegistrationActivity_;
import com.beltevik.propelit.activities.account.UpdateAccountInfoActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.utils.ImageUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.dynamic_links.EmailLink;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.consumer.GroupServices;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class SplashScreenActivity extends Activity {

	/**
	 * Delay in milliseconds between configuration loading and navigation.
	 */
	private static int SPLASH_TIME_OUT = 1000;

	protected ImageView splashImageView;

	protected RelativeLayout splashLayout;

	protected ImageView poweredByImageView;


	AccountServices accountServices;

	GroupServices groupServices;



	/**
	 * Group id from the starting intent. When it is set and the user isn't logged in, registration
	 * opens for that group instead of login.
	 */
	String groupId;

	/**
	 * Needs all three view fields bound. When ImageUtils has no splash image, the layout falls
	 * back to a white background.
	 */
	void initView() {

		try {

			poweredByImageView.setVisibility(View.VISIBLE);

			if (ImageUtils.getSplashDirectory() != null) {

				splashImageView.setImageBitmap(ImageUtils.getSplashDirectory());
				splashImageView.setVisibility(View.VISIBLE);

			} else {
				splashLayout.setBackground(ResourcesUtil.loadDrawbleByResId(R.color.white));
			}
				

			loadAppConfig();
		

		} catch (Exception ex) {
			Logger.error(getClass().getName() + "=>initView", ex);
		}
		
	}

	
	/**
	 * Navigation is scheduled only after the configuration call returns. On failure the error is
	 * logged, the shared progress dialog is dismissed, and no navigation is scheduled.
	 */
	protected void loadAppConfig() {
		
		try {

			Logger.debug("inside Starting Application  . . . . .");

			groupServices.loadApplicationConfiguration();

			startToNavigateUser();
		} catch (Exception ex) {
			Logger.error(getClass().getName() + "=>loadAppConfig", ex);
			MyProgressDialog.dismissDialog();
		}
		
	}
	

	/**
	 * Navigation happens only if the token login returns without throwing; a failure is only
	 * logged.
	 */
	protected void loginWithTokenAction() {

		try {

			accountServices.loginWithToken(MyApplication.getAccount().getToken());

			navigateToMainActivity();

		} catch (Exception ex) {

			Logger.error(ex);
		}

	}


	protected void navigateToMainActivity() {

		try {

			ActivityIntentBuilder intentBuilder;
			// Home tabs open for a logged-in user, or for a guest arriving through a deep link
			// when the configuration enables recording first.
			if (UserDataManager.isLoggedIn() || (MyApplication.getGvDeepLink() != null && MyApplication.getAppConfiguration().getCommonConfigs().isEnableRecordingFirst())) {

				Logger.debug("Type of Link = " + (MyApplication.getGvDeepLink() instanceof EmailLink));
				intentBuilder = HomeTabsActivity_.intent(this).fromNotification((MyApplication.getGvDeepLink() instanceof EmailLink));

				intentBuilder.start();


				// A logged-in non-operator account with no group is then sent to account update.
				// The NEW_TASK and CLEAR_TASK flags drop the home tabs just started from the back
				// stack.
				if (UserDataManager.isLoggedIn()) {

					if (!MyApplication.getAccount().isVideographerOperator() && StringUtil.isEmpty(MyApplication.getAccount().getGroupId())) {

						intentBuilder = UpdateAccountInfoActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											
						intentBuilder.start();
					}

				}
	
			} else {

				intentBuilder = StringUtil.isNotEmpty(groupId) ? RegistrationActivity_.intent(this).groupId(groupId) : LoginActivity_.intent(this);
											
				intentBuilder.start();
			}


			// The splash finishes on every path that reaches here, so back navigation doesn't
			// return to it.
			finish();

		} catch (Exception ex) {
			Logger.error(getClass().getName() + "=>navigateToMainActivity", ex);
		}
		

	}
	
	protected void startToNavigateUser() {
		
		// The Handler binds to the calling thread's looper, so this must run on a looper thread;
		// SplashScreenActivity_ runs it on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

			    if(MyApplication.getAccount() != null) {
					loginWithTokenAction();
				} else {
					navigateToMainActivity();
				}

			}
		}, SPLASH_TIME_OUT);
	
	}
}
