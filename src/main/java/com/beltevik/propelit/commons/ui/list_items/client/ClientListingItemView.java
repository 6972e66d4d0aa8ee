/*
 * Shows one Client as a logo and a name. When the row is tapped, it loads the client's splash
 * image and, if storage write permission is granted, saves that image and records the client as
 * selected before opening the splash screen. Control runs from clientItemClicked to downloadImage,
 * then through the image-loader callbacks, and then to navigateToSplash. The progress dialog
 * opened at the start is dismissed at each of those endings. ClientListingItemView_ runs
 * downloadImage in the background and runs navigateToSplash on the UI thread, and it fills the
 * view fields after inflation.
 */
package com.beltevik.propelit.commons.ui.list_items.client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.beltevik.propelit.activities.SplashScreenActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.ImageUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.Client;

public class ClientListingItemView extends LinearLayout {
    protected CustomImageView clientLogoImageView;
    protected TextView clientNameTextView;

    /**
     * Read by the tap path. If the row is tapped before bind has received a client,
     * client.getSplash throws and the error is logged inside downloadImage.
     */
    private Client client;

    public ClientListingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClientListingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClientListingItemView(Context context) {
        super(context);
    }

    /**
     * A null client is ignored, so the row keeps whatever it showed before.
     */
    public void bind(Client client) {
        if (client != null) {
            try {
                this.client = client;
                clientLogoImageView.bind(client.getLogo());
                clientNameTextView.setText(client.getName());
            } catch (Exception e) {
                Logger.error(getClass().getName() + "=>bind", e);
            }
        }
    }

    /**
     * The progress dialog shown here is dismissed in navigateToSplash, or when the image download
     * fails or is cancelled.
     */
    protected void clientItemClicked() {
        try {
            MyProgressDialog.show(MyApplication.getActivity(), false);
            downloadImage();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>clientItemClicked", e);
        }
    }

    protected void downloadImage() {
        try {
            // The load is asynchronous. Its result reaches the listener callbacks below, not the
            // caller.
            MyApplication.getImageLoader().loadImage(client.getSplash(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Called off the UI thread: the dialog is closed and the error shown there.
                    MyApplication.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyProgressDialog.dismissDialog();
                            CustomMessagesUtil.showDefaultErrorMessageToast(MyApplication.getActivity());
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    MyProgressDialog.dismissDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Without the write permission, nothing is saved and the selected client is
                    // not cached. Navigation still happens in both cases.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(MyApplication.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // The splash bitmap is saved under the client's id.
                        ImageUtils.saveSplash(loadedImage, client.getId());
                        CachedDataManager.saveSelectedClient(client);
                    }
                    // Both the dismissal of the progress dialog and the screen change happen
                    // inside navigateToSplash.
                    navigateToSplash();
                }
            });
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>downloadImage", e);
        }
    }

    protected void navigateToSplash() {
        try {
            // The dialog is dismissed before the splash activity starts, so it does not stay above
            // the new screen.
            MyProgressDialog.dismissDialog();
            SplashScreenActivity_.intent(MyApplication.getActivity()).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>navigateToSplash", e);
        }
    }
}
