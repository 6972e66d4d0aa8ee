package com.beltevik.propelit.adapters;

import android.content.Context;

public final class TalkingPointsSliderAdapter_
        extends TalkingPointsSliderAdapter {
    private Context context_;

    private TalkingPointsSliderAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static TalkingPointsSliderAdapter_ getInstance_(Context context) {
        return new TalkingPointsSliderAdapter_(context);
    }

    private void init_() {
        // Set before initItemMethods() so that it runs with the inherited context field already
        // filled in.
        context = context_;
        initItemMethods();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
