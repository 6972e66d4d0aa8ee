package com.beltevik.propelit.commons.camera.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that measures itself to the aspect ratio of the preview or video it shows,
 * fitting inside the space its parent gives.
 */
public class AdaptiveSurfaceView extends SurfaceView {

    private int contentWidth;
    private int contentHeight;

    public AdaptiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size of the picture drawn on the surface; 0 for either fills the given space.
     */
    public void setContentSize(int width, int height) {
        if (width != contentWidth || height != contentHeight) {
            contentWidth = width;
            contentHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (contentWidth > 0 && contentHeight > 0 && width > 0 && height > 0) {
            if (width * contentHeight > height * contentWidth) {
                width = height * contentWidth / contentHeight;
            } else {
                height = width * contentHeight / contentWidth;
            }
        }
        setMeasuredDimension(width, height);
    }
}
