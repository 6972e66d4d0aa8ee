/*
 * Opens the Android share chooser, titled "Share Via", for text, a single JPEG image with optional
 * subject and text, or several images. Each public helper wraps its inputs into a URI list and
 * passes them to share, which picks the send action and extras by MIME type. The static context,
 * object and class fields are only stored and returned by their accessors; the share methods use
 * the context passed to them.
 */
package com.beltevik.propelit.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * This class an utility which is used for sharing content from app to different other apps available on android.
 */
public class ShareUtils {


    private static final String METHOD_NAME = "getShareContent";
	private static final String SHARE_TYPE_TEXT = "text/plain";
	private static final String SHARE_TYPE_IMAGE = "image/jpeg";
	private static final String SHARE_TYPE_MUTLTIPLE_IMAGES = "image/*";
	private static final String TITLE = "Share Via";
	private static Context context;
	private static Object object;
	private static Class<?> clazz;

    public static Class<?> getClazz() {
        return clazz;
    }

    public static Context getContext() {
        return context;
    }

    public static Object getObject() {
        return object;
    }

    public static void setClazz(Class<?> clazz) {
        ShareUtils.clazz = clazz;
    }

    public static void setContext(Context context) {
        ShareUtils.context = context;
    }

    public static void setObject(Object object) {
        ShareUtils.object = object;
    }

	private static void share(Context context, String shareType, String subject, String text, ArrayList<Uri> imageUris) {

        try {
            Intent intent = new Intent();
            intent.setType(shareType);

            if (!shareType.equals(null)) {
                if (shareType.equals(SHARE_TYPE_MUTLTIPLE_IMAGES) && imageUris != null && !imageUris.isEmpty()) {
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                } else if (shareType.equals(SHARE_TYPE_TEXT) || shareType.equals(SHARE_TYPE_IMAGE)) {

                    intent.setAction(Intent.ACTION_SEND);
                    if (subject != null && !subject.isEmpty()) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    }
                    if (text != null && !text.isEmpty()) {
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    }
                    if (imageUris != null && !imageUris.isEmpty()) {
                        intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                    }

                }
                // Launched for every share type; errors such as a null context are logged rather
                // than thrown.
                context.startActivity(Intent.createChooser(intent, TITLE));
            }
        } catch (Exception e) {
            Logger.error("ShareUtils=>share", e);
        }
	}

	/**
	 * A null imageUri still makes a one-entry list, so share puts a null stream extra.
	 */
	public static void shareImage(Context context, Uri imageUri) {
        try {
            ArrayList<Uri> imageUris  = new ArrayList<>();
            imageUris.add(imageUri);
            share(context, SHARE_TYPE_IMAGE, null, null, imageUris);
        } catch (Exception e) {
            Logger.error("ShareUtils=>shareImage", e);
        }
	}

	public static void shareImageWithText(Context context, String subject, String text, Uri imageUri) {
        try {
            ArrayList<Uri> imageUris  = new ArrayList<>();
            imageUris.add(imageUri);
            share(context, SHARE_TYPE_IMAGE, subject, text, imageUris);
        } catch (Exception e) {
            Logger.error("ShareUtils=>shareImageWithText", e);
        }
	}

	public static void shareMultipleImages(Context context, ArrayList<Uri> imageUris) {
        try {
            share(context, SHARE_TYPE_MUTLTIPLE_IMAGES, null, null, imageUris);
        } catch (Exception e) {
            Logger.error("ShareUtils=>shareMultipleImages", e);
        }
	}

	/**
	 * Text-only share; no stream extra is added.
	 */
	public static void shareText(Context context, String subject, String text) {
        try {
            share(context, SHARE_TYPE_TEXT, subject, text, null);
        } catch (Exception e) {
            Logger.error("ShareUtils=>shareText", e);
        }
	}

}
