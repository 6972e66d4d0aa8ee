package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beltevik.propelit.R;

import g.a.a.d.a_2;
import g.a.a.d.b_2;
import g.a.a.d.c_2;

/**
 * Subclass that inflates custom_image_view into this layout and binds imageView and progressBar,
 * which bind in CustomImageView writes to.
 */
public final class CustomImageView_
    extends CustomImageView
    implements a_2, b_2
{

    private boolean alreadyInflated_ = false;

    private final c_2 onViewChangedNotifier_ = new c_2();

    public CustomImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view created in code skips it, which would leave
     * imageView and progressBar null.
     */
    public static CustomImageView build(Context context, AttributeSet attrs) {
        CustomImageView_ instance = new CustomImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        c_2.a((b_2) this);
        c_2.a(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being inflated twice when both build and the framework
        // call onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.custom_image_view, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageViewCIV));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressCIV));
    }

}
