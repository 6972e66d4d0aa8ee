/*
 * Wraps an ImageView and a ProgressBar in a RelativeLayout and loads an image into it through the
 * application's shared image loader, showing the progress bar while the load runs. The constructor
 * reads one boolean styled attribute that picks the scale type bind applies later. The two view
 * fields are not set here. They must be assigned before bind is called, as a subclass does after
 * inflating its layout; otherwise bind's exception is only logged.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;

public class CustomImageView extends RelativeLayout {

    ImageView imageView;
    ProgressBar progressBar;

    /**
     * True means CENTER_CROP and false means FIT_CENTER.
     */
    private boolean imageScaleType;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {

            TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);

            parseAttributes(attributesArray);

            // The array is recycled right after reading, so it must not be used after the
            // constructor.
            attributesArray.recycle();

        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>" + "CustomImageView", ex);
        }
    }

    private void parseAttributes(TypedArray attributesArray) {

        try {

            // The current field value, false on a new instance, is the default when the layout
            // does not set civCenterCrop.
            imageScaleType = attributesArray.getBoolean(R.styleable.CustomImageView_civCenterCrop, imageScaleType);

        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>" + "parseAttributes",ex);
        }
    }

    public void bind(String imageName){
        try {

            imageView.setScaleType(imageScaleType ?
                    ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

            // imageName is passed as the image URI. The listener shows the bar on start and hides
            // it again on each end state: cancelled, failed or complete.
            MyApplication.getImageLoader().displayImage(imageName, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>" + "bind",ex);
        }
    }
}
