package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.Logger;

/**
 * Class To Represent A Graphical Element That Is Represented By A Rounded Rectangle With A Text And Icon
 */
public class CustomRoundedButton  extends RelativeLayout{

    /**
     * Held from construction until initViews, which reads it and then recycles it in finally.
     * initViews must therefore run only once per instance.
     */
    TypedArray styleAttributes;

    protected TextView buttonTextView, iconTextView;
    private int
            buttonColor,
            textColor,
            iconSize,
            textSize;
    private boolean hasColor = false;

    public CustomRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(attrs);
    }

    public CustomRoundedButton(Context context, AttributeSet attrs, int defStyleAttrs){
        super(context, attrs, defStyleAttrs);
        parseAttrs(attrs);
    }

    /**
     * Get The Different Style Attributes Of The View, Applied Later In initViews
     * @param attrs  - The Set Of Attributes Used On The View
     */
    private void parseAttrs(AttributeSet attrs) {
        styleAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRoundedButton);
    }

    /**
     * Runs from CustomRoundedButton_ once both text views are bound. Text and icon come first and
     * paint the master colour because hasColor is still false. setButtonColor then repaints with
     * the attribute colour if it is non-zero.
     */
    protected void initViews() {
        try {
            setButtonText(styleAttributes.getString(R.styleable.CustomRoundedButton_crbText));
            setButtonIcon(styleAttributes.getString(R.styleable.CustomRoundedButton_crbIcon));
            // buttonColor, textColor, textSize and iconSize are never assigned, so their defaults
            // are 0. The setters treat 0 as "leave unchanged".
            setButtonColor(styleAttributes.getColor(R.styleable.CustomRoundedButton_crbButtonColor, buttonColor));
            setButtonTextColor(styleAttributes.getColor(R.styleable.CustomRoundedButton_crbTextColor, textColor));
            setButtonTextSize(styleAttributes.getInt(R.styleable.CustomRoundedButton_crbTextSize, textSize));
            setButtonIconSize(styleAttributes.getInt(R.styleable.CustomRoundedButton_crbIconSize, iconSize));
        }catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>" + "initViews",ex);
        }finally {
            styleAttributes.recycle();
        }
    }

    /**
     * Set The Rounded Button Color
     * @param color  - The Color To Apply To The Button
     */
    public void setButtonColor(int color) {
        try {
            // Set before the zero check, so even a colour of 0 stops later text or icon calls from
            // applying the master colour.
            hasColor = true;
            if (color != 0)
                CommonsUtil.applyRoundedLayoutStyle(this, color);
        }catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>" + "setButtonColor", ex);
        }
    }

    /**
     * Set The Button Icon Size (Font Size)
     * @param iconSize - The Size Of The Icon
     */
    public void setButtonIconSize(int iconSize) {
        // 0 means no size was given, and the icon keeps the size from its layout.
        if(iconSize != 0)
            try {
                // The int is taken as scaled pixels, so 16 gives a 16sp icon.
                iconTextView.setTextSize(iconSize);
            }catch (Exception ex){
                Logger.error(this.getClass().getName() + "=>" + "setButtonIconSize", ex);
            }
    }

    /**
     * Set The Button Text
     * @param text  - The Text To Set To The Button
     */
    public void setButtonText(String text) {
        try {
            // Applies the configured master colour only while no button colour has been set.
            if(!hasColor)
                CommonsUtil.applyRoundedLayoutStyle(this,
                        MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            buttonTextView.setText(text);
        }catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>" + "setButtonText", ex);
        }
    }

    /**
     * Set The Button Text Color
     * @param color - The Color Of The Text
     */
    public void setButtonTextColor(int color) {
        if(color != 0)
            try {
                buttonTextView.setTextColor(color);
                iconTextView.setTextColor(color);
            }catch (Exception ex){
                Logger.error(this.getClass().getName() + "=>" + "setButtonTextColor", ex);
            }
    }

    /**
     * Set The Button Text Size (Font Size)
     * @param size  - The Font Size Of The Button Text
     */
    public void setButtonTextSize(int size) {
        // 0 means no size was given. Otherwise the value is in scaled pixels, so 14 gives 14sp
        // text.
        if(size != 0)
            try {
                buttonTextView.setTextSize(size);
            }catch (Exception ex){
                Logger.error(this.getClass().getName() + "=>" + "setButtonTextSize", ex);
            }
    }

    /**
     * Set The Text Of The Icon To Be Displayed
     * @param iconText  - The Icon Text
     */
    public void setButtonIcon(String iconText) {
        try {
            if(!hasColor)
                CommonsUtil.applyRoundedLayoutStyle(this,
                        MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            iconTextView.setText(iconText);
        }catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>" + "setButtonText", ex);
        }
    }

    /**
     * Set The Button Text And Icon In One Step
     * @param buttonText - The Text To Set To The Button
     * @param iconText - The Icon Text
     */
    public void setTextAndIcon(String buttonText, String iconText){

        try {

            setButtonText(buttonText);
            setButtonIcon(iconText);

        }catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>" + "setTextAndIcon",ex);
        }
    }

}
