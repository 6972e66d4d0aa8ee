/*
 * Shows a level meter: a track image behind an image whose background is a ClipDrawable, revealed
 * in proportion to a progress value. The constructor inflates the layout itself. It then reads the
 * styled attributes for both images, the starting progress and max. setProgress maps a value
 * straight onto the drawable level, whose full scale is 0 to 10000.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.Logger;

public class CustomSoundLevelProgressView extends RelativeLayout {

    private int max;
    private ImageView trackImageView;
    private ImageView progressDrawableImageView;

    public CustomSoundLevelProgressView(Context context, AttributeSet attrs) {

        super(context, attrs);

        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.custom_sound_level_progress_view,this);

        // Must follow the inflate call, because setup looks up the two image views among the
        // inflated children.
        setup(context,attrs);

    }

    private void setup(Context context, AttributeSet attrs) {

        TypedArray attributesArray = context.obtainStyledAttributes(attrs,R.styleable.CustomSoundLevelProgressViewAttrs);

        try {

            trackImageView = findViewById(R.id.trackImageViewCSLPV);
            progressDrawableImageView = findViewById(R.id.progressDrawableImageViewCSLPV);

            // These reads use the styleable array obtained above and fall back to the given
            // default when the layout does not set the attribute.
            int trackImageResource = attributesArray.getResourceId(R.styleable.CustomSoundLevelProgressViewAttrs_cslpvTrackImage, R.drawable.ic_final_volume_off);
            trackImageView.setBackgroundResource(trackImageResource);

            int progressDrawableImageResource = attributesArray.getResourceId(R.styleable.CustomSoundLevelProgressViewAttrs_cslpvProgressDrawable,
                    R.drawable.volume_progress_drawable);
            progressDrawableImageView.setBackgroundResource(progressDrawableImageResource);

            // Runs after the progress background is set, because setProgress casts that background
            // to ClipDrawable.
            this.setProgress(attributesArray.getInt(R.styleable.CustomSoundLevelProgressViewAttrs_cslpvProgress, 0));

            max = attributesArray.getInt(R.styleable.CustomSoundLevelProgressViewAttrs_cslpvMax, 100);

        }catch (Exception ex){
            Logger.error(CustomSoundLevelProgressView.class.getName() + "=>" + "setup", ex);
        }finally {
            attributesArray.recycle();
        }

    }

    public void setProgress(double amplitudes){

        try {

            // The cast fails unless the background resource is a clip drawable. In that case the
            // exception is only logged.
            ClipDrawable progressDrawable = (ClipDrawable) progressDrawableImageView.getBackground();

            Logger.debug("The Level Is : " + amplitudes);

            // The cast drops the fraction. For example, 2500.9 becomes level 2500, which a
            // ClipDrawable shows as a quarter of its extent, since the full level is 10000.
            // setLevel returns whether the level changed.
            boolean value = progressDrawable.setLevel((int) amplitudes);

            Logger.debug("The Returned Value Is : " + value);

        }catch (Exception ex){
            Logger.error(CustomSoundLevelProgressView.class.getName() + "=>" + "setProgress",ex);
        }
    }

    public void setProgress(Integer progress){
        // Unboxing happens here, outside the other overload's try block, so a null argument throws
        // to the caller.
        this.setProgress((double) progress);
    }
}
