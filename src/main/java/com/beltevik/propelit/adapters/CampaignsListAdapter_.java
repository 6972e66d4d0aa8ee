/*
 * Creates a new CampaignsListAdapter on each getInstance_ call, copying the Context into the
 * inherited context field and running init(); rebind repeats both steps for a new Context.
 */
package com.beltevik.propelit.adapters;

import android.content.Context;

public final class CampaignsListAdapter_ extends CampaignsListAdapter {

    private Context context_;

    private CampaignsListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CampaignsListAdapter_ getInstance_(Context context) {
        return new CampaignsListAdapter_(context);
    }

    private void init_() {
        context = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
