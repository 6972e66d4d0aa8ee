package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.beltevik.propelit.R;

import g.a.a.d.a_2;
import g.a.a.d.b_2;
import g.a.a.d.c_2;

/**
 * Subclass that inflates custom_view_progress_bar, binds progressWheel and then applies the
 * configured colour through initView.
 */
public final class CustomProgressBar_
    extends CustomProgressBar
    implements a_2, b_2
{

    private boolean alreadyInflated_ = false;

    private final c_2 onViewChangedNotifier_ = new c_2();

    public CustomProgressBar_(Context context) {
        super(context);
        init_();
    }

    public CustomProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }


    /**
     * MyProgressDialog uses this to create the spinner in code. The explicit onFinishInflate call
     * is what inflates the layout, since no XML inflation happens.
     */
    public static CustomProgressBar build(Context context) {
        CustomProgressBar_ instance = new CustomProgressBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomProgressBar build(Context context, AttributeSet attrs) {
        CustomProgressBar_ instance = new CustomProgressBar_(context, attrs);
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
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.custom_view_progress_bar, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // progressWheel must be assigned before initView, which reads it.
        progressWheel = ((ProgressWheel) hasViews.internalFindViewById(R.id.progress_wheel));
        initView();
    }

}
