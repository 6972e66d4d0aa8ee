/*
 * Keeps the signed-in account as Gson JSON, plus device tokens and two boolean flags, in one
 * preferences file, and mirrors the account into MyApplication. Login, update and load set the
 * in-memory account, and isLoggedIn reads only that copy, so after a restart loadAccount must run
 * before isLoggedIn can see the stored account. deleteUserData clears the stored and in-memory
 * account but keeps the tokens and flags.
 */
package com.beltevik.propelit.commons.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.SharedPreferenceUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataManager {
    public static final String USER_DATA_PREF_FILE = "UserDataPref";
    /**
     * Opened at class load; the file name is public so other code can open the same file.
     */
    private static final SharedPreferences userDataPref = MyApplication.getContext().getSharedPreferences(USER_DATA_PREF_FILE, Context.MODE_PRIVATE);

    private static final String DEVICE_REGISTRATION_TOKEN_KEY = "deviceRegId";
    private static final String DEVICE_FCM_TOKEN_KEY = "deviceFCMToken";
    private static final String USER_KEY = "account";
    private static final String KEY_USER_DATA_IS_SOUND_DETECTION_ENABLED = "KEY_IS_SOUND_DETECTION_ENABLED";
    private static final String KEY_USER_DATA_IS_APP_RATE_ENABLED = "KEY_IS_APP_RATE_ENABLED";

    public static void deleteUserData() {
        // The in-memory account is cleared first, so isLoggedIn turns false before the stored copy
        // is removed.
        MyApplication.setAccount(null);
        List<String> keys = new ArrayList<>();
        keys.add(USER_KEY);

        SharedPreferenceUtils.deleteBatch(userDataPref, keys);
    }

    public static String getDeviceFCMToken() {
        return SharedPreferenceUtils.findByKey(userDataPref, DEVICE_FCM_TOKEN_KEY);
    }

    public static String getDeviceToken() {
        return SharedPreferenceUtils.findByKey(userDataPref, DEVICE_REGISTRATION_TOKEN_KEY);
    }

    public static boolean isAppRateEnabled() {
        try {
            // Defaults to true when never set; setAppRateShowed writes the value read here.
            return SharedPreferenceUtils.findBoolByKey(userDataPref, KEY_USER_DATA_IS_APP_RATE_ENABLED, true);
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    public static boolean isLoggedIn() {
        // Needs an in-memory account with a positive id, so an account object with id 0 counts as
        // logged out.
        return MyApplication.getAccount() != null && MyApplication.getAccount().getId() > 0;
    }

    public static boolean isSoundDetectionEnabled() {
        try {
            return SharedPreferenceUtils.findBoolByKey(userDataPref, KEY_USER_DATA_IS_SOUND_DETECTION_ENABLED, true);
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    public static void loadAccount() {
        String data = SharedPreferenceUtils.findByKey(userDataPref, USER_KEY);
        Logger.debug("Account IS = = = " + data);
        if (StringUtil.isNotEmpty(data)) {
            Gson gson = new Gson();
            Account account = gson.fromJson(data, Account.class);
            // An account already held in memory wins over the stored one, so calling this after
            // login does not replace a newer account.
            if (MyApplication.getAccount() == null)
                MyApplication.setAccount(account);
        }
    }

    public static void saveUserDataAfterLogin(Account account) {
        if (account != null) {
            Gson gson = new Gson();
            Map<String, String> batchData = new HashMap<>();
            batchData.put(USER_KEY, gson.toJson(account));
            // The current registration token is saved again in the same batch as the account.
            batchData.put(DEVICE_REGISTRATION_TOKEN_KEY, getDeviceToken());
            SharedPreferenceUtils.saveBatch(userDataPref, batchData);
            // The in-memory account is set only after the batch write, and not at all for a null
            // account.
            MyApplication.setAccount(account);
        }
    }

    public static void setAppRateShowed(boolean isAppRateShowed) {

        try {
            SharedPreferenceUtils.saveBoolean(userDataPref, KEY_USER_DATA_IS_APP_RATE_ENABLED, isAppRateShowed);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void setDeviceFCMToken(String deviceFCMToken) {
        try {
            Logger.debug("deviceFCMToken :" + deviceFCMToken);
            SharedPreferenceUtils.save(userDataPref, DEVICE_FCM_TOKEN_KEY, deviceFCMToken);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void setDeviceToken(String deviceToken) {
        try {
            Logger.debug("deviceId :" + deviceToken);
            SharedPreferenceUtils.save(userDataPref, DEVICE_REGISTRATION_TOKEN_KEY, deviceToken);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void setSoundDetectionEnabled(boolean isSoundDetectionEnabled) {
        try {
            SharedPreferenceUtils.saveBoolean(userDataPref, KEY_USER_DATA_IS_SOUND_DETECTION_ENABLED, isSoundDetectionEnabled);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void updateAccount(Account account) {
        if (account != null) {
            Gson gson = new Gson();
            // Unlike saveUserDataAfterLogin, only the account entry is written; the registration
            // token is left as it is.
            SharedPreferenceUtils.save(userDataPref, USER_KEY, gson.toJson(account));
            MyApplication.setAccount(account);
        }
    }
}
