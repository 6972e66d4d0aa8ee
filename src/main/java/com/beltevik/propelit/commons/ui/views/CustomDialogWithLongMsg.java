/*
 * A frame layout holding a title label and a message label; bind writes the two strings into them.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltevik.propelit.commons.utils.Logger;

public class CustomDialogWithLongMsg extends FrameLayout {
    TextView titleTextView,messageTextView;

    public CustomDialogWithLongMsg(Context context) {
        super(context);
    }

    public CustomDialogWithLongMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * This class never assigns titleTextView or messageTextView, so while they are null the
     * resulting NullPointerException is caught and only logged.
     */
    public void bind(String title, String message) {
        try {
            this.titleTextView.setText(title);
            this.messageTextView.setText(message);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>bind", e);
        }
    }
}
