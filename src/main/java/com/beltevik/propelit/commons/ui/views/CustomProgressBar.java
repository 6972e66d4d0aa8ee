/*
 * Holds a ProgressWheel and colors it with the progress color from the application configuration.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;

public class CustomProgressBar extends RelativeLayout {

    ProgressWheel progressWheel;

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * progressWheel must be assigned first, as the subclass does just before calling this. Any
     * exception, such as an unset wheel or a missing configuration, is only logged.
     */
    protected void initView(){
        try {
            progressWheel.setBarColor(MyApplication.getAppConfiguration().getCommonConfigs()
                    .getProgressColor());
        }catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>" + "initView", ex);
        }
    }
}
