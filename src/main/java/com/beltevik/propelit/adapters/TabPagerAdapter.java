/*
 * Two-tab fragment pager. Position 0 gives the not-uploaded videos list and position 1 the
 * uploaded list. Each fragment is built fresh whenever getItem is called and stored in a field, so
 * the getters return the latest one built. A build failure is logged, and like a position outside
 * 0 and 1, it yields null.
 */
package com.beltevik.propelit.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.fragments.NotUploadedVideosListingFragment;
import com.beltevik.propelit.fragments.NotUploadedVideosListingFragment_;
import com.beltevik.propelit.fragments.UploadedVideosListingFragment;
import com.beltevik.propelit.fragments.UploadedVideosListingFragment_;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Set only in getItem, so both fields stay null until the pager asks for that tab.
     */
    private NotUploadedVideosListingFragment notUploadedVideosListingFragment;
    private UploadedVideosListingFragment uploadedVideosListingFragment;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        try {
            // Example: getItem(1) replaces uploadedVideosListingFragment with a new instance and
            // returns it; getItem(2) returns null without logging.
            if (position == 0) {
                notUploadedVideosListingFragment = NotUploadedVideosListingFragment_.builder().build();
                return notUploadedVideosListingFragment;
            } else if (position == 1) {
                uploadedVideosListingFragment = UploadedVideosListingFragment_.builder().build();
                return uploadedVideosListingFragment;
            }
        } catch (Exception e) {
            Logger.error(TabPagerAdapter.class.getName() + "=>getItem", e);
        }

        return null;
    }

    public NotUploadedVideosListingFragment getNotUploadedVideosListingFragment() {
        return notUploadedVideosListingFragment;
    }

    public UploadedVideosListingFragment getUploadedVideosListingFragment() {
        return uploadedVideosListingFragment;
    }

}
