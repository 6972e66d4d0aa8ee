/*
 * Shows one request as an issue preview: its photo, title and scrollable description, plus a next
 * button that opens the talking-points screen for the same request. IssuePreviewFragment_ sets the
 * request and the four view fields. It calls initView once the views are found and wires the
 * button to nextBtnClicked.
 */
package com.beltevik.propelit.fragments.issue;

import android.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.issue.IssuesTalkingPointsActivity_;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.Request;

import static com.beltevik.propelit.commons.MyApplication.getAppConfiguration;
import static com.beltevik.propelit.commons.utils.ResourcesUtil.loadStringByResId;

/**
 * Fragment for Issue Preview Screen.
 */
public class IssuePreviewFragment extends Fragment {

    Request request;
    CustomImageView issueImageView;
    TextView issueNameView, issueSnippetView;
    CustomRoundedButton nextButton;

    protected void initView() {
        // Any exception, such as one from a null request or a missing view, is logged and stops
        // the remaining steps, so the views after the failing one are left unset.
        try {
            issueImageView.bind(request.getRequestPhotoPath());
            issueNameView.setText(request.getRequestTitle());
            issueNameView.setTextColor(getAppConfiguration().getCommonConfigs().getTitleTextColor());
            // The movement method lets a long description scroll inside its text view.
            issueSnippetView.setMovementMethod(new ScrollingMovementMethod());
            issueSnippetView.setText(request.getRequestDescription());
            issueSnippetView.setTextColor(getAppConfiguration().getCommonConfigs().getSnippetTextColor());
            nextButton.setTextAndIcon(loadStringByResId(R.string.next_button), loadStringByResId(R.string.icon_right_arrow));
            nextButton.setButtonColor(getAppConfiguration().getRequestsScreenConfigs().getRequestDescBtnBGColor());
            nextButton.setButtonTextColor(getAppConfiguration().getRequestsScreenConfigs().getRequestDescBtnTextColor());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    protected void nextBtnClicked() {
        try {
            Logger.debug("nextBtnClicked");
            // Hands the same request object to the talking-points screen through its intent
            // builder.
            IssuesTalkingPointsActivity_.intent(getActivity()).request(request).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>nextBtnClicked", e);
        }

    }
}
