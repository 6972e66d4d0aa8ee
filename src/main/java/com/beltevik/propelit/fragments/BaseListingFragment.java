/*
 * Base for fragments that show a BaseListView, with the fragment itself acting as the Listable
 * handed to the view. Subclasses assign containerLayout and baseListView, then call initView,
 * which styles the list and binds the view to this fragment. bindAdapter copies the view's items
 * into the adapter and attaches it to the list.
 */
package com.beltevik.propelit.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.BaseListView;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.Listable;

public abstract class BaseListingFragment<T> extends Fragment implements Listable<T> {

    protected RelativeLayout containerLayout;
    protected BaseListView baseListView;

    /**
     * Items are set before the adapter is attached, so the list first draws with them. Nothing
     * happens while baseListView is still null.
     */
    @Override
    public void bindAdapter() {
        try {
            if (baseListView != null) {
                getAdapter().setListOfItems(baseListView.getListOfItems());
                baseListView.getListView().setAdapter(getAdapter());
            }
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>bindAdapter", ex);
        }
    }

    public BaseListView getBaseListView() {
        return baseListView;
    }

    /**
     * Returns the parent of the hosting activity, which is null unless that activity is embedded
     * in another.
     */
    @Override
    public Activity getViewParent() {
        return getActivity().getParent();
    }



    /**
     * Any failure, such as views that were never assigned, is logged rather than thrown.
     */
    protected void initView() {
        try {
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            baseListView.getListView().setDivider(null);
            baseListView.getListView().setVisibility(View.VISIBLE);
            baseListView.bind(this);
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>initView", ex);
        }
    }
}
