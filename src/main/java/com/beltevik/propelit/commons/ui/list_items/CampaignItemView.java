/*
 * Renders one campaign card in a list and handles its two taps. bind keeps the campaign and fills
 * the title, the button text, either a video block or a still image, and an optional description,
 * coloring text from the app configuration. CampaignItemView_ assigns the child views and calls
 * initView to color the card and button. It also routes the play control to playVideoPressed and
 * the button to donateBtnPressed, which both read the campaign that bind kept.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.beltevik.propelit.activities.HomeTabsActivity;
import com.beltevik.propelit.activities.issue.IssuePreviewActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Campaign;
import com.beltevik.propelit.models.Request;

import java.util.List;

public class CampaignItemView extends LinearLayout {

    /**
     * Child view fields are null until CampaignItemView_ assigns them after inflation. A bind or
     * initView before that fails inside its try and is only logged.
     */
    protected CardView cardViewContainer;

    protected TextView orgVideoTitleTextView;

    protected CustomImageView orgVideoThumbImageView;

    protected CustomRoundedButton recordButton;

    protected RelativeLayout videoComponent;

    protected TextView orgVideoDescriptionTextView;

    protected CustomImageView orgVideoImageView;

    private Campaign campaign;

    public CampaignItemView(Context context) {
        super(context);
    }

    /**
     * A null campaign is ignored, so the previous campaign stays shown and kept. An exception
     * stops the remaining steps and is logged, which can leave the card partly updated.
     */
    public void bind(Campaign campaign) {
        if (campaign != null) {
            try {
                this.campaign = campaign;
                orgVideoTitleTextView.setText(campaign.getTitle());
                orgVideoTitleTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());

                recordButton.setButtonText(campaign.getDonationTitle());

                // Video and image are exclusive. A video campaign shows the video block with its
                // 480x360 thumbnail, and the check below then hides the image.
                if (campaign.isVideo()) {
                    videoComponent.setVisibility(VISIBLE);
                    orgVideoThumbImageView.bind(campaign.getThumbnail480x360Path());
                } else {
                    videoComponent.setVisibility(GONE);
                }

                if (StringUtil.isNotEmpty(campaign.getImagePath()) && !campaign.isVideo()) {
                    orgVideoImageView.setVisibility(VISIBLE);
                    orgVideoImageView.bind(campaign.getImagePath());
                } else {
                    orgVideoImageView.setVisibility(GONE);
                }

                if (StringUtil.isNotEmpty(campaign.getDescription())) {
                    orgVideoDescriptionTextView.setVisibility(VISIBLE);
                    orgVideoDescriptionTextView.setText(campaign.getDescription());
                    orgVideoDescriptionTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getSnippetTextColor());
                } else {
                    orgVideoDescriptionTextView.setVisibility(GONE);
                }
            } catch (Exception e) {
                Logger.error(this.getClass().getName() + "=>bind", e);
            }
        }
    }

    /**
     * Uses the campaign kept by bind. Before any bind, the null access is caught and logged.
     */
    protected void playVideoPressed() {
        try {
            CommonsUtil.playVideoFromURL(getContext(), campaign.getMp4Path());
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>playVideoPressed", e);
        }
    }

    protected void donateBtnPressed() {
        try {
            // Without a web donation link, open the matching cached issue or fall back to the issues tab
            if (StringUtil.isEmpty(campaign.getDonationLink()) || !campaign.getDonationLink().contains("http")) {
                // With no cached issues, or with request id 0 and 3 issues, the issues tab opens.
                // Exactly 1 issue opens that issue whatever the id, and id 42 among several issues
                // opens the match. The else branch therefore sees only size 1 or a non-zero id, so
                // the empty Request below is always replaced.
                List<Request> issues = CachedDataManager.loadIssues();
                if (issues == null || issues.isEmpty() || (campaign.getRequestId() == 0 && issues.size() > 1))
                    ((HomeTabsActivity) MyApplication.getActivity()).getBaseViewPagerTab().setCurrentItem(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.ISSUES_LISTING), true);
                else {
                    Request request = new Request();
                    if (issues.size() == 1) {
                        request = issues.get(0);
                    } else if (campaign.getRequestId() != 0) {
                        request.setRequestId(campaign.getRequestId());
                        // The probe request carries only the id, so the match depends on how
                        // Request compares instances. With no cached match the issues tab opens.
                        if (!issues.contains(request)) {
                            ((HomeTabsActivity) MyApplication.getActivity()).getBaseViewPagerTab().setCurrentItem(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.ISSUES_LISTING), true);
                            return;
                        }
                        // contains just confirmed a match under the same comparison, so indexOf is
                        // not -1 and the full cached Request replaces the id-only probe.
                        request = issues.get(issues.indexOf(request));
                    }
                    IssuePreviewActivity_.intent(getContext()).request(request).start();
                }
            } else {
                // A non-empty link containing "http" anywhere is opened through an ACTION_VIEW
                // intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(campaign.getDonationLink()));
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>donateBtnPressed", e);
        }
    }

    /**
     * Runs after the child views are assigned, and colors the card background and the button fill
     * and text.
     */
    protected void initView() {
        try {
            cardViewContainer.setCardBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
            recordButton.setButtonColor(MyApplication.getAppConfiguration().getHomeScreenConfigs().getActionBtnBGColor());
            recordButton.setButtonTextColor(MyApplication.getAppConfiguration().getHomeScreenConfigs().getActionBtnTextColor());
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initView", e);
        }
    }
}
