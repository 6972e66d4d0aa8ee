/*
 * Builds and posts high-priority, auto-cancelling, big-text notifications that open an activity or
 * a link when tapped. The three methods differ in how the tap intent is built: from a Notification
 * model's action, from a caller-supplied intent, or from a class plus extras and action buttons.
 * Each uses the current time cast to int as both notification id and PendingIntent request code,
 * so new notifications sit beside earlier ones and keep their own extras. On Android O and later
 * each registers a channel whose id is the package name and posts into it.
 */
package com.beltevik.propelit.commons.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.models.Notification;

import java.util.Date;

public class NotificationsUtil {

    /**
     * A URL on the action opens it with ACTION_VIEW; an action without a URL opens the home tabs
     * at the action's screen with the from-notification flag set; no action opens the home tabs
     * plainly.
     */
    public static void showNotification(Context context, Notification notification) {
        Intent intent;
        if(notification.getAction() != null) {
            if (StringUtil.isNotEmpty(notification.getAction().getUrl())) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(notification.getAction().getUrl()));
            } else {
                intent = new Intent(context, HomeTabsActivity_.class);
                intent.putExtra(HomeTabsActivity_.CURRENT_TAB_INDEX_EXTRA, notification.getAction().getScreen());
                intent.putExtra(HomeTabsActivity_.FROM_NOTIFICATION_EXTRA, true);
            }
        } else {
            intent = new Intent(context, HomeTabsActivity_.class);
        }

        // Casting the millisecond time keeps only its low 32 bits, which can be negative; it
        // differs between notifications posted in different milliseconds.
        int notificationId = (int) new Date().getTime();

        // Flags 0 with a fresh request code yields a new PendingIntent instead of matching an
        // existing one that holds older extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId,
                intent, 0);

        // The "default" channel id is replaced by the package name on Android O and later below;
        // earlier versions ignore channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launch);
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setContentTitle(notification.getTitle());
        builder.setContentText(notification.getMessage());
        builder.setContentIntent(resultPendingIntent);
        // Priority takes effect only below Android O; later versions use the channel's default
        // importance.
        builder.setPriority(android.app.Notification.PRIORITY_HIGH);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notification.getMessage());
        builder.setStyle(bigTextStyle);
        builder.setAutoCancel(true);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Must equal the id of the channel created next so the notification is posted into it.
            builder.setChannelId(context.getPackageName());
            CharSequence name = ResourcesUtil.loadStringByResId(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), name, importance);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            if (mNotifyMgr != null) {
                // Creating a channel whose id already exists leaves that channel as it is, so
                // repeating this for every notification keeps a single channel.
                mNotifyMgr.createNotificationChannel(mChannel);
            }
        }
        mNotifyMgr.notify(notificationId, builder.build());
    }

    /**
     * The bundle is copied onto the caller's own intent, which is changed in place.
     */
    public static void showNotification(Context context, String title, String message, Intent notificationIntent, Bundle bundle, int requestCode) {

        // The bundle is applied only when both it and the intent are present.
        if(bundle != null && notificationIntent != null) {
            notificationIntent.putExtras(bundle);
        }
        int notificationId = (int) new Date().getTime();
        // Same time-based id and request code scheme as the model-based variant.
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationId,
                notificationIntent, 0);
        // Built without a channel id; one is assigned below on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pIntent);
        builder.setPriority(android.app.Notification.PRIORITY_HIGH);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setAutoCancel(true);
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification without a channel is dropped: use the app's channel, as above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(context.getPackageName());
            mNotifyMgr.createNotificationChannel(new NotificationChannel(context.getPackageName(), ResourcesUtil.loadStringByResId(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Builds the notification and issues it.
        mNotifyMgr.notify(notificationId, builder.build());
    }

    /**
     * Opens clazz with the bundle's extras when tapped, and adds the given actions as buttons.
     */
    public static void showNotificationWithActions(Context context, String title, String message, Class<?> clazz, Bundle bundle, int requestCode, NotificationCompat.Action... actionArray) {
        Intent notificationIntent = new Intent(context, clazz);
        if(bundle != null) {
            notificationIntent.putExtras(bundle);
        }
        int notificationId = (int) new Date().getTime();
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationId,
                notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Uses the launcher icon as small icon, unlike the other two variants.
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pIntent);
        builder.setPriority(android.app.Notification.PRIORITY_HIGH);
        NotificationCompat.BigTextStyle nfStyle = new NotificationCompat.BigTextStyle();
        nfStyle.bigText(message);
        builder.setStyle(nfStyle);
        builder.setAutoCancel(true);
        // Buttons appear in array order; passing no actions gives a plain notification.
        for(NotificationCompat.Action action : actionArray) {
            builder.addAction(action);
        }
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification without a channel is dropped: use the app's channel, as above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(context.getPackageName());
            mNotifyMgr.createNotificationChannel(new NotificationChannel(context.getPackageName(), ResourcesUtil.loadStringByResId(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Builds the notification and issues it.
        mNotifyMgr.notify(notificationId, builder.build());
    }
}
