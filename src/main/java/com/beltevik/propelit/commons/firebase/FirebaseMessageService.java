/*
 * Turns each incoming push message's data map into a Notification, stores it and shows it. The id,
 * title and message are read straight from the map, while the action entry is a JSON string that
 * Gson parses into a NotificationAction. Every exception is caught and logged. A parsing failure
 * stops the message before it is saved or shown.
 */
package com.beltevik.propelit.commons.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.beltevik.propelit.commons.ConstantValues;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.NotificationsDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.NotificationsUtil;
import com.beltevik.propelit.models.Notification;

import java.util.Map;

public class FirebaseMessageService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    protected NotificationsDataManager notificationsDataManager = new NotificationsDataManager();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData() != null) {
                Map<String, String> data = remoteMessage.getData();
                Logger.debug("--> Notification Data = " + new Gson().toJson(remoteMessage.getData()));
                // A key missing from the map gives a null field, and a missing action string gives
                // a null action because Gson returns null for null input.
                Notification notification = new Notification(data.get(ConstantValues.NOTIFICATION_ID_KEY), data.get(ConstantValues.NOTIFICATION_TITLE_KEY),
                        data.get(ConstantValues.NOTIFICATION_MESSAGE_KEY), new Gson().fromJson(data.get(ConstantValues.NOTIFICATION_ACTION_KEY),
                        Notification.NotificationAction.class));
                // Saving comes before showing, so the notification stays stored even if displaying
                // it throws.
                notificationsDataManager.save(notification);
                NotificationsUtil.showNotification(MyApplication.getContext(), notification);
            }
        } catch (Exception e) {
            Logger.error(FirebaseMessageService.class.getName() + "=>onMessageReceived", e);
        }
    }

}
