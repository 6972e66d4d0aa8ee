package com.beltevik.propelit.fragments.issue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class IssuesNavigationFragment extends Fragment {

    private IssuesListingFragment fragment;

    /**
     * Initialize the view. The listing fragment is added once; later calls keep it.
     */
    protected void initView() {
        if (fragment != null)
            return;
        fragment = new IssuesListingFragment_.FragmentBuilder_().build();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(com.beltevik.propelit.R.id.issueFrameLayoutFBL, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; only the first initView call, whether from here or from the
        // subclass's onViewChanged, adds the listing fragment and its back-stack entry.
        initView();
    }

}
