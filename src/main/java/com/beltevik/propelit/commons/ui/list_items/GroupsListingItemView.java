/*
 * Shows one group as a card with logo and name, and opens that group's issue list when tapped.
 * bind stores the group and fills the views, and initView colors the card. groupItemClicked is
 * wired to the card by GroupsListingItemView_ and uses the stored group.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.beltevik.propelit.activities.issue.IssueListingActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.Group;

public class GroupsListingItemView extends RelativeLayout {

    protected CardView cardViewContainer;

    CustomImageView groupLogoImageView;

    TextView groupNameTextView;

    TextView groupNavigateArrowTextView;

    /**
     * Set only by a non-null bind. groupItemClicked reads it, so a tap before any bind fails with
     * a logged exception.
     */
    protected Group group;

    public GroupsListingItemView(Context context) {
        super(context);
    }

    public GroupsListingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Group group) {
        if (group != null) {
            try {
                this.group = group;
                groupLogoImageView.bind(group.getLogo());
                groupNameTextView.setText(group.getName());
                groupNameTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());
                groupNavigateArrowTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());
            } catch (Exception e) {
                Logger.error(this.getClass().getName() + "=>bind", e);
            }
        }
    }

    protected void groupItemClicked() {
        try {
            // The group id is stored on the shared account as text (id 7 becomes "7") before the
            // listing activity is started.
            MyApplication.getAccount().setGroupId(String.valueOf(group.getId()));
            IssueListingActivity_.intent(getContext()).groupName(group.getName()).start();
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>groupItemClicked", e);
        }
    }

    protected void initView() {
        try {
            cardViewContainer.setCardBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initView", e);
        }
    }
}
