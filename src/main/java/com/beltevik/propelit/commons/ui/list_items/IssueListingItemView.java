/*
 * Shows one Request as a card with an image and a title, and opens its preview with a
 * shared-element transition when tapped. bind picks the image source and fills the views.
 * issueSelected is wired to the card by IssueListingItemView_ and reuses the bound request
 * together with the same image and title views.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.issue.IssuePreviewActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Request;

public class IssueListingItemView extends RelativeLayout {

    protected CardView cardViewContainer;

    CustomImageView issueImageView;

    TextView issueNameTextView;

    TextView issueNavigateArrowTextView;

    /**
     * Set by a non-null bind and passed unchanged to the preview. It is null until the first bind.
     */
    protected Request request;

    public IssueListingItemView(Context context) {
        super(context);
    }

    public IssueListingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Request request) {
        if (request != null) {
            try {
                this.request = request;
                // Photo first, then the video thumbnail. A request with photo path "" and a
                // thumbnail shows the thumbnail.
                issueImageView.bind(StringUtil.isNotEmpty(request.getRequestPhotoPath()) ?
                        request.getRequestPhotoPath() : request.getRequestVideoThumbnail());
                issueNameTextView.setText(request.getRequestTitle());
                issueNameTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());
                issueNavigateArrowTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());
            } catch (Exception e) {
                Logger.error(this.getClass().getName() + "=>bind", e);
            }
        }
    }

    protected void issueSelected() {
        try {
            // Each pair links a view on this card to a transition name loaded from string
            // resources. The animation is built from the activity returned by
            // MyApplication.getActivity(), and its options bundle is passed with the start.
            Pair<View, String> issueImageViewPair = Pair.create(issueImageView, ResourcesUtil.loadStringByResId(R.string.issue_listing_image_shared_element));
            Pair<View, String> issueNameTextViewPair = Pair.create(issueNameTextView, ResourcesUtil.loadStringByResId(R.string.issue_listing_name_shared_element));
            ActivityOptionsCompat sharedElements = ActivityOptionsCompat.makeSceneTransitionAnimation(MyApplication.getActivity(),
                    issueImageViewPair, issueNameTextViewPair);
            IssuePreviewActivity_.intent(getContext()).request(request).withOptions(sharedElements.toBundle()).start();
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>issueSelected", e);
        }
    }

    /**
     * Needs cardViewContainer assigned, so it runs only after the view lookups.
     */
    protected void initView() {
        try {
            cardViewContainer.setCardBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initView", e);
        }
    }
}
