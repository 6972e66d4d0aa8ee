/*
 * Shows the user's videos as two tabs, uploaded and not uploaded, in a segmented control, and
 * swaps a listing fragment into a frame whenever the checked tab changes. initView runs once the
 * views are bound. It colours the screen from the app configuration, installs the tab listener and
 * picks the starting tab. loadSelectedTab does the swap and keeps logged-out users off the
 * uploaded tab.
 */
package com.beltevik.propelit.fragments.video;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beltevik.propelit.activities.HomeTabsActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.fragments.BaseListingFragment;
import com.beltevik.propelit.fragments.NotUploadedVideosListingFragment_;
import com.beltevik.propelit.fragments.UploadedVideosListingFragment_;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.concurrent.Callable;

public class UserVideosFragment extends Fragment {

    protected LinearLayout containerLayout;

    protected SegmentedGroup userVideosSegmentedGroup;

    /**
     * Initialize the view.
     */
    protected void initView() {
        try {
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            userVideosSegmentedGroup.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs()
                    .getBaseBGColor());
            userVideosSegmentedGroup.setTintColor(MyApplication.getAppConfiguration().getCommonConfigs()
                    .getMasterColor());

            // The listener is set before the initial check below, so that this check already loads
            // the first tab's fragment.
            userVideosSegmentedGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            loadSelectedTab(checkedId);
                        }

                    });

            // Opening from a notification starts on the uploaded tab, and any other opening starts
            // on the not-uploaded tab. If the current activity is not a HomeTabsActivity the cast
            // throws, and the catch logs it with no tab chosen.
            if (((HomeTabsActivity) MyApplication.getActivity()).isFromNotification()) {
                userVideosSegmentedGroup.check(com.beltevik.propelit.R.id.uploadedVideoFUV);
            } else {
                userVideosSegmentedGroup.check(com.beltevik.propelit.R.id.notUploadedVideosFUV);
            }

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }

    }

    protected void loadSelectedTab(int checkedId) {
        try {
            // When a logged-out user picks the uploaded tab, the login prompt gets a callback that
            // does nothing. The selection then moves back to not-uploaded, which re-enters this
            // method through the listener and loads that tab's list.
            if (!UserDataManager.isLoggedIn() && checkedId == com.beltevik.propelit.R.id.uploadedVideoFUV) {
                MyApplication.requireLogin(new Callable<Object>() {

                    @Override
                    public Object call() {
                        return null;
                    }
                });
                userVideosSegmentedGroup.check(com.beltevik.propelit.R.id.notUploadedVideosFUV);
            } else {
                BaseListingFragment fragment;

                if (checkedId == com.beltevik.propelit.R.id.uploadedVideoFUV) {
                    fragment = new UploadedVideosListingFragment_.FragmentBuilder_().build();
                } else {
                    fragment = new NotUploadedVideosListingFragment_.FragmentBuilder_().build();
                }

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // replace removes whichever tab fragment was shown. The transaction stays off the
                // back stack, so switching tabs adds no Back entries.
                fragmentTransaction.disallowAddToBackStack();
                fragmentTransaction.replace(com.beltevik.propelit.R.id.userVideoFrameLayoutFUV, fragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadSelectedTab", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
