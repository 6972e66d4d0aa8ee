/*
 * Base for list screens. `initView` tints the optional container with the configured background
 * colour, removes list dividers, shows the list and hands this activity to `baseListView` through
 * `bind`. `bindAdapter` then copies the view's current items into the adapter that the subclass
 * supplies and attaches that adapter to the list. Both methods log exceptions instead of
 * rethrowing them, so a null `baseListView` only produces a log entry.
 */
package com.beltevik.propelit.activities.common;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.BaseListView;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Listable;

public abstract class BaseListActivity<T> extends BaseActivity implements Listable<T> {


    protected BaseListView baseListView;

    protected RelativeLayout containerLayout;

    @Override
    public void bindAdapter() {
        try {
            Logger.debug("bindAdapter");
            // Items are given to the adapter before it is attached, so the list draws with data as
            // soon as `setAdapter` runs.
            getAdapter().setListOfItems(baseListView.getListOfItems());
            baseListView.getListView().setAdapter(getAdapter());
        } catch (Exception exception) {
            Logger.error(getClass().getName() + "=>bindAdapter", exception);
        }
    }

    public BaseListView getBaseListView() {
        return baseListView;
    }

    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(R.string.text_no_result_to_show_pull_down_label);
    }

    @Override
    public Activity getViewParent() {
        // `getParent` returns the embedding activity, or null when this activity is not hosted
        // inside another one.
        return getParent();
    }

    @Override
    protected void initView() {
        try {
            Logger.debug("initView");

            // The container is optional, but `baseListView` is not, because it is dereferenced
            // without a check below.
            if (containerLayout != null) {
                containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            }

            baseListView.getListView().setDivider(null);

            baseListView.getListView().setVisibility(View.VISIBLE);

            baseListView.bind(BaseListActivity.this);

        } catch (Exception exception) {
            Logger.error(getClass().getName() + "=>initView", exception);
        }
    }

    public void setBaseListView(BaseListView baseListView) {
        this.baseListView = baseListView;
    }
}
