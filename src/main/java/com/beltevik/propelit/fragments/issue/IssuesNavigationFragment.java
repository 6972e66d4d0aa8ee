package com.beltevik.propelit.fragments.issue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class IssuesNavigationFragment extends Fragment {

    /**
     * Initialize the view.
     */
    protected void initView() {
        IssuesListingFragment fragment = new IssuesListingFragment_.FragmentBuilder_().build();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(com.beltevik.propelit.R.id.issueFrameLayoutFBL, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, each time building a new listing fragment and recording a
        // back-stack entry. The subclass also calls initView from onViewChanged.
        initView();
    }

}
