/*
 * A single reused bottom sheet that shows a view supplied by the caller and runs a caller callback
 * each time its view is torn down. setCustomView must come before showing, or onCreateView returns
 * null and the sheet has no content.
 */
package com.beltevik.propelit.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.concurrent.Callable;

public class TagsBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Shared by every getInstance caller, so the view and callback set last apply to all of them.
     */
    private static TagsBottomSheetDialogFragment instance;
    private View customView;
    private Callable dismissBottomSheetDialogFragment;

    public static TagsBottomSheetDialogFragment getInstance() {
        if (instance == null)
            instance = new TagsBottomSheetDialogFragment();

        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return customView;
    }

    @Override
    public void onDestroyView() {

        // Detach the custom view from its parent so it can be attached again later
        if (customView != null && customView.getParent() != null)
            ((ViewGroup) customView.getParent()).removeAllViews();

        // Runs the callback on every view teardown, before super; its exceptions are printed and
        // do not stop the teardown.
        if (dismissBottomSheetDialogFragment != null)
            try {
                dismissBottomSheetDialogFragment.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        super.onDestroyView();
    }

    public void setCustomView(View customView) {

        this.customView = customView;
    }

    public void setDismissBottomSheetDialogFragment(Callable dismissBottomSheetDialogFragment) {
        this.dismissBottomSheetDialogFragment = dismissBottomSheetDialogFragment;
    }
}
