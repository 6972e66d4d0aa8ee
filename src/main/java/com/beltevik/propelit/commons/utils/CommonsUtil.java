/*
 * Gives layouts a tinted rounded background and plays videos in an external player, routing online
 * videos through the app's caching proxy when video caching is enabled in settings.
 */
package com.beltevik.propelit.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.SettingsManager;

public class CommonsUtil {
    @SuppressWarnings("deprecation")
    public static void applyRoundedLayoutStyle(ViewGroup layoutView, int color) {
        try {
            // getDrawable(int) is deprecated, hence the suppression; the drawable comes from the
            // application context and is tinted with color.
            Drawable drawable = MyApplication.getContext().getResources().getDrawable(R.drawable.button_background_corner_view);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC);
            // setBackground exists only from API 16; older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                layoutView.setBackground(drawable);
            else
                layoutView.setBackgroundDrawable(drawable);

        } catch (Exception e) {
            Logger.error(CommonsUtil.class.getName() + "=>applyRoundedLayoutStyle", e);

        }
    }

    private static boolean isOnlineVideo(String path) {
        return StringUtil.isNotEmpty(path) && path.toLowerCase().contains("http");

    }

    public static void playVideoFromURL(Context context, String videoURL) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only online videos are swapped for the proxy's URL when caching is on; local files go to
        // the player unchanged.
        intent.setDataAndType(Uri.parse(isOnlineVideo(videoURL) && SettingsManager.isVideosCacheEnabled() ? MyApplication.getProxy(MyApplication.getContext()).getProxyUrl(videoURL) : videoURL), "video/*");
        context.startActivity(intent);

    }


}
