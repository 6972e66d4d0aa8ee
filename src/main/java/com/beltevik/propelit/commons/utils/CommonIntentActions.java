/*
 * Turns app data into Android intents (dialing, texting, email, browser and YouTube links, video
 * sharing, downloads, notification routing) and starts them on the caller's context. Most methods
 * guard against a null context or argument, and all but downloadFile catch and log any exception,
 * so a missing handler app fails quietly. downloadFile has no try block, so its errors reach the
 * caller. navigateToActivityFromNotification reuses openBrowser when a notification carries a URL.
 */
package com.beltevik.propelit.commons.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.models.Notification;

import java.io.File;
import java.text.MessageFormat;

public class CommonIntentActions {


    /**
     * MessageFormat pattern whose {0} is replaced by the video id, so an id such as abc123 becomes
     * the value of the v query parameter.
     */
    private static final String YOUTUBE_VIDEO_PATH = "http://www.youtube.com/watch?v={0}";


    /**
     * This function executes call action to specified phone number
     *
     * @param phoneNumber target phone number
     */
    public static void call(Context context, String phoneNumber) {
        // With no braces the whole try block is the body of this if, so a null context or number
        // makes the method do nothing.
        if (context != null && phoneNumber != null)

            try {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);

            } catch (Exception e) {
                Logger.error(CommonIntentActions.class.getName() + "=>call", e);
            }

    }

    /**
     * Queues url with the system DownloadManager, saving into the public Downloads folder with a
     * notification that stays after completion; nothing is caught, so a non-HTTP url or a null
     * context throws to the caller.
     */
    public static void downloadFile(Context context, String url) {


        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // guessFileName takes the name from the url's last path segment, e.g. a url ending in
        // report.pdf gives report.pdf; the same name serves as title and saved file name.
        String fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
        request.setTitle("Downloading " + fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        Logger.debug("File to download = = = " + url);
        Logger.debug("File Name = = = " + fileName);

        // Ensures the public Downloads directory exists before DownloadManager is told to write
        // into it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");

        if (!file.exists())
            file.mkdirs();

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);


    }

    /**
     * A notification action with a non-empty URL opens in a browser; otherwise the home tabs
     * activity opens on the tab given by the action's screen, marked as coming from a
     * notification. A null notification or action does nothing.
     */
    public static void navigateToActivityFromNotification(Context context, Notification notification) {

        try {
            if (notification != null && notification.getAction() != null) {
                if (StringUtil.isNotEmpty(notification.getAction().getUrl()))
                    openBrowser(context, notification.getAction().getUrl());
                else {
                    Intent intent = new Intent(context, HomeTabsActivity_.class);
                    intent.putExtra(HomeTabsActivity_.CURRENT_TAB_INDEX_EXTRA, notification.getAction().getScreen());
                    intent.putExtra(HomeTabsActivity_.FROM_NOTIFICATION_EXTRA, true);
                    context.startActivity(intent);

                }
            }

        } catch (Exception e) {
            Logger.error(CommonIntentActions.class.getName() + "=>navigateToActivity", e);
        }

    }

    /**
     * This function executes open browser with specified url action
     *
     * @param url target browser url
     */
    public static void openBrowser(Context context, String url) {
        // Uri.parse does not validate, so a bad url fails only at startActivity, where the
        // exception is caught and logged.
        if (context != null && url != null)

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);

            } catch (Exception e) {
                Logger.error(CommonIntentActions.class.getName() + "=>openBrowser", e);
            }

    }

    public static void playYoutubeVideo(Context context, String videoId) {
        if (context != null && videoId != null)

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(MessageFormat.format(YOUTUBE_VIDEO_PATH, videoId)));
                context.startActivity(intent);

            } catch (Exception e) {
                Logger.error(CommonIntentActions.class.getName() + "=>playYoutubeVideo", e);
            }

    }

    /**
     * This function executes share email action to specified addresses and optional subject
     *
     * @param email   target email addresses
     * @param subject optional email subject
     */
    public static void sendEmail(Context context, String subject, String message, String[] email) {

        // Only the context is checked; a null subject, message or address array is passed on as a
        // null extra.
        if (context != null) {
            try {

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type narrows the choice to apps that handle email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                // createChooser makes the system show an app picker every time instead of using a
                // remembered default app.
                context.startActivity(Intent.createChooser(emailIntent, "Send E-mail..."));


            } catch (Exception e) {
                Logger.error(CommonsUtil.class.getName() + "sendEmail", e);
            }
        }

    }

    /**
     * This function executes send message action to specified phone number
     *
     * @param phoneNumber target phone number
     */
    public static void sendMessage(Context context, String phoneNumber, String message) {
        if (context != null && phoneNumber != null)
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:" + phoneNumber));
                // sms_body is the extra that messaging apps read as prefilled text, while the
                // number travels in the sms: URI.
                intent.putExtra("sms_body", message);
                context.startActivity(intent);

            } catch (Exception e) {
                Logger.error(CommonIntentActions.class.getName() + "=>sendMessage", e);
            }

    }


    public static void shareVideoIntent(Context context, String pathVideo) {

        try {
            // A null pathVideo throws here and is caught and logged below; an empty path shares
            // nothing.
            if (!pathVideo.isEmpty()) {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                Uri currentVideo = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    currentVideo = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider",
                            new File(pathVideo));
                else
                    currentVideo = Uri.fromFile(new File(pathVideo));
                intentShareFile.setType("video/*");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, currentVideo);

                context.startActivity(intentShareFile);
            }

        } catch (Exception e) {
            Logger.error(CommonIntentActions.class.getName() + "=>shareVideoIntent", e);
        }


    }

    /**
     * The context must be an Activity; any other Context type throws ClassCastException, which is
     * caught and logged.
     */
    public static void terminateApp(Context context) {

        if (context != null)
            try {
                ((Activity) context).finish();


            } catch (Exception e) {
                Logger.error(CommonIntentActions.class.getName() + "=>openBrowser", e);
            }

    }


}
