/*
 * A compound button made of a background layout, a text label and an icon label, styled from the
 * CustomRoundedButton XML attributes. The constructors only obtain the attribute array. initViews,
 * called once the child views exist, applies text, icon, colors and sizes through the public
 * setters and then recycles the array. Every setter logs rather than throws, and the color and
 * size setters skip zero, which leaves the layout's own defaults in place.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.Logger;

/**
 * CustomButton used for activities button.
 */
public class CustomButton
        extends RelativeLayout {
    protected RelativeLayout buttonLayout;

    protected TextView buttonTextView;

    protected TextView iconTextView;
    /**
     * Held from construction until initViews recycles it, after which it must not be read again.
     */
    TypedArray styledAttributes;
    /**
     * These are never assigned, so each stays 0. As the fallback for getColor and getInt, a
     * missing attribute yields 0, which the setters skip.
     */
    private int buttonColor, textColor, textSize, iconSize;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(attrs);
    }

    /**
     * Obtain the custom attributes of this button.
     *
     * @param attrs Custom Attributes
     */
    private void parseAttrs(AttributeSet attrs) {
        // Only obtains the array here; reading it waits for initViews, because the child views do
        // not exist yet.
        styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRoundedButton);
    }

    /**
     * Init button design editor.
     */
    protected void initViews() {
        try {
            // indices into R.styleable.CustomRoundedButton
            setButtonText(styledAttributes.getString(R.styleable.CustomRoundedButton_crbText));
            setButtonIcon(styledAttributes.getString(R.styleable.CustomRoundedButton_crbIcon));
            setButtonColor(styledAttributes.getColor(R.styleable.CustomRoundedButton_crbButtonColor, buttonColor));
            setButtonTextColor(styledAttributes.getColor(R.styleable.CustomRoundedButton_crbTextColor, textColor));
            // The value is read as a plain integer, and TextView.setTextSize(float) interprets it
            // in scaled pixels; for example, 16 gives 16sp.
            setButtonTextSize(styledAttributes.getInt(R.styleable.CustomRoundedButton_crbTextSize, textSize));
            setButtonIconSize(styledAttributes.getInt(R.styleable.CustomRoundedButton_crbIconSize, iconSize));
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initViews", e);
        } finally {
            // Recycled in finally, so the array is released even if applying an attribute fails.
            styledAttributes.recycle();
        }

    }

    /**
     * Set button background color.
     *
     * @param color int
     */
    public void setButtonColor(int color) {
        try {
            // Zero is treated as "not set", so fully transparent 0x00000000 cannot be applied
            // through this method.
            if (color != 0) {
                buttonLayout.setBackgroundColor(color);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>setButtonColor", e);
        }
    }

    /**
     * Set icon text.
     *
     * @param iconText String
     */
    public void setButtonIcon(String iconText) {
        try {
            iconTextView.setText(iconText);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>setButtonText", e);
        }
    }

    /**
     * Set Icon Size.
     *
     * @param size int
     */
    public void setButtonIconSize(int size) {
        try {
            if (size != 0) {
                iconTextView.setTextSize(size);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>setButtonIconSize", e);
        }
    }

    /**
     * Set button text.
     *
     * @param text String
     */
    public void setButtonText(String text) {
        try {
            buttonTextView.setText(text);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>setButtonText", e);
        }
    }

    /**
     * Set button text color.
     *
     * @param color int
     */
    public void setButtonTextColor(int color) {
        try {
            if (color != 0) {
                buttonTextView.setTextColor(color);
                // The one color is applied to both labels, keeping the icon and text the same
                // color.
                iconTextView.setTextColor(color);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>setButtonTextColor", e);
        }
    }

    /**
     * Set button text size.
     *
     * @param size int
     */
    public void setButtonTextSize(int size) {
        try {
            if (size != 0) {
                buttonTextView.setTextSize(size);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>setButtonTextSize", e);
        }
    }

    /**
     * Set icon text and button text.
     *
     * @param text     String
     * @param iconText String
     */
    public void setTextAndIcon(String text, String iconText) {
        // Each setter catches its own exceptions, so a failure in the text does not stop the icon
        // from being set.
        try {
            this.setButtonText(text);
            this.setButtonIcon(iconText);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>setTextAndIcon", e);
        }
    }

}
