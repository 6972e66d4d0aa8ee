/*
 * Builds a multi-value form map seeded with device fields shared by its subclasses: a fixed
 * ANDROID device type, the stored FCM token, and the platform's ANDROID_ID as the device id.
 */
package com.beltevik.propelit.rest.post_requests;

import android.provider.Settings;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;

import org.springframework.util.LinkedMultiValueMap;

public class BaseLoginRequest extends LinkedMultiValueMap<String, String> {
    public BaseLoginRequest() {
        String androidId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        add("deviceType", "ANDROID");
        add("deviceFCMToken", UserDataManager.getDeviceFCMToken());
        add("deviceId", androidId);
    }
}
