/*
 * Shows a preview of one request: its title, its photo or video thumbnail, its HTML description
 * and a next button that leads to the talking points screen or straight to the camera. The request
 * is either passed in ready-made or fetched by id through loadRequest, and bindRequestToView then
 * fills the views from it and from the app's color configuration. A null request instead shows an
 * error dialog that finishes the screen. When video geotagging is enabled in the app
 * configuration, the screen also checks location permission and stores the user's position in
 * MyApplication.
 */
package com.beltevik.propelit.activities.issue;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.model.LatLng;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.utils.CameraUtils;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.DateUtil;
import com.beltevik.propelit.commons.utils.LocateUser;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.GroupServices;

import java.text.MessageFormat;
import java.util.concurrent.Callable;

public class IssuePreviewActivity extends BaseActivity {

    /**
     * Service that loadRequest uses to fetch the request by requestId; it must be set before
     * loadRequest runs.
     */
    GroupServices groupServices;

    /**
     * The request being previewed. When it is null at initView time, it is loaded from requestId,
     * and getActivityTitle falls back to the listing title while it stays null.
     */
    protected Request request;

    /**
     * Id used to fetch the request when none was passed in; it is ignored if request is already
     * set.
     */
    protected String requestId;

    protected CardView issuePreviewCardView;

    protected RelativeLayout issuePreviewLayout;

    protected CustomRoundedButton nextButton;

    protected TextView submissionClosedTextView;

    protected CustomImageView issueImageView;

    protected TextView issueNameTextView;

    /**
     * Holds the video thumbnail and play control, and is shown instead of issueImageView when the
     * request has a video URL.
     */
    protected RelativeLayout reqVideoComponent;

    protected CustomImageView reqVideoImageView;

    protected TextView issueSnippetTextView;

    @Override
    protected void initView() {
        try {
            // Three cases: a request that is already present is bound directly; no request but a
            // non-empty id starts a load, which binds when it finishes; with neither,
            // bindRequestToView runs with a null request and shows the deleted-request dialog.
            if (request == null && StringUtil.isNotEmpty(requestId)) loadRequest();
            else bindRequestToView();

            Logger.debug("GeoTagging = = = " + MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideoGeotagging());

            // Location is requested only when video geotagging is switched on in the app
            // configuration, so otherwise no permission prompt appears.
            if (MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideoGeotagging()) {
                checkForLocationPermissionAndLocateUser();
            }

        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initView", e);
        }
    }


    /**
     * Shows the progress dialog; bindRequestToView dismisses it in its finally block.
     */
    protected void executePreLoader() {
        MyProgressDialog.show(this, true);
    }

    /**
     * Shows the loader, fetches the request with a blocking call through groupServices and binds
     * it. A null result leads to the deleted-request dialog. The subclass override runs this on a
     * background thread.
     */
    protected void loadRequest(){
        executePreLoader();
        request = groupServices.loadRequestById(requestId);
        bindRequestToView();
    }

    /**
     * Fills every view from the request and the color configuration, or shows an error dialog when
     * the request is null. Any exception is logged rather than thrown, and the progress dialog is
     * dismissed in every case, even when it was never shown.
     */
    protected void bindRequestToView() {
        try {
            if (request != null) {
                issuePreviewCardView.setVisibility(View.VISIBLE);
                issuePreviewCardView.setCardBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
                issuePreviewLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());

                issueImageView.bind(request.getRequestPhotoPath());
                issueNameTextView.setText(request.getRequestTitle());
                issueNameTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());

                // A video URL takes precedence, so the photo is hidden and the video thumbnail is
                // shown; without one, the photo is shown and the video block is hidden.
                if (StringUtil.isNotEmpty(request.getRequestVideoUrl())) {
                    reqVideoComponent.setVisibility(View.VISIBLE);
                    issueImageView.setVisibility(View.GONE);
                    reqVideoImageView.bind(request.getRequestVideoThumbnail());
                } else {
                    issueImageView.setVisibility(View.VISIBLE);
                    reqVideoComponent.setVisibility(View.GONE);
                }

                // The flags overload of Html.fromHtml exists only from Android N, so older
                // versions use the one-argument form. FROM_HTML_MODE_LEGACY is zero, so the
                // combined flag equals compact mode.
                Spanned text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        Html.fromHtml(request.getRequestDescription(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY) :
                        Html.fromHtml(request.getRequestDescription());
                issueSnippetTextView.setText(text);
                // LinkMovementMethod makes links in the description tappable.
                issueSnippetTextView.setMovementMethod(LinkMovementMethod.getInstance());
                issueSnippetTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getSnippetTextColor());

                // The label must agree with nextBtnClicked: with no talking points the button goes
                // straight to recording, otherwise it goes to the talking points screen.
                if (request.getTalkingPoints() == null || request.getTalkingPoints().isEmpty())
                    nextButton.setTextAndIcon(ResourcesUtil.loadStringByResId(R.string.record_button), ResourcesUtil.loadStringByResId(R.string.icon_right_arrow));
                else
                    nextButton.setTextAndIcon(ResourcesUtil.loadStringByResId(R.string.next_button), ResourcesUtil.loadStringByResId(R.string.icon_right_arrow));

                nextButton.setButtonColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getRequestDescBtnBGColor());
                nextButton.setButtonTextColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getRequestDescBtnTextColor());

                Logger.debug("Recording Enabled ==> " + request.isRecordingEnabled());
                Logger.debug("Start Time ==> " + request.getStartDate());
                
                // When recording is off, the button is hidden and a message explains why. Before
                // recording has started, the message shows the start date formatted with
                // DATE_FORMAT through the submissions-available string; after it has started, the
                // message is the submissions-closed string.
                if (!request.isRecordingEnabled()) {
                    submissionClosedTextView.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);

                    if (!request.isRecordingStarted()) {
                        String recordingStartDate = DateUtil.formatDate(request.getStartDate(), DateUtil.DATE_FORMAT);
                        submissionClosedTextView.setText(MessageFormat.format(ResourcesUtil.loadStringByResId(R.string.submissions_available_on), recordingStartDate));

                    } else {
                        submissionClosedTextView.setText(ResourcesUtil.loadStringByResId(R.string.submissions_closed));
                    }

                } else {
                    submissionClosedTextView.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                }


            } else {
                // Reached whenever the request is null, for example when loading by id returned
                // nothing; the dialog's OK action finishes the activity.
                CustomMessagesUtil.showErrorDialog(this, ResourcesUtil.loadStringByResId(R.string.request_deleted_dialog_message), ResourcesUtil.loadStringByResId(R.string.request_deleted_dialog_ok),
                        new Callable<Object>() {
                            @Override
                            public Object call() {
                                finish();
                                return null;
                            }
                        });
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            MyProgressDialog.dismissDialog();
        }
    }

    /**
     * Plays the request's video from its URL; any exception, such as one from a null request, is
     * logged and not thrown.
     */
    protected void playVideoPressed() {
        try {
            CommonsUtil.playVideoFromURL(this, request.getRequestVideoUrl());
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>playVideoPressed", e);
        }
    }

    @Override
    protected String getActivityTitle() {
        // Before the request is loaded, the title falls back to the listing title string.
        return request != null ? request.getRequestTitle() : ResourcesUtil.loadStringByResId(R.string.title_activity_issues_listing);
    }

    /**
     * Opens the camera directly when the request has no talking points, or otherwise opens the
     * talking points screen with the request passed along. This matches the label chosen in
     * bindRequestToView.
     */
    protected void nextBtnClicked() {
        try {
            Logger.debug("nextBtnClicked");

            if (request.getTalkingPoints() == null || request.getTalkingPoints().isEmpty())
                CameraUtils.startCamera(request, this, true);
            else
                IssuesTalkingPointsActivity_.intent(this).request(request).start();

        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>nextBtnClicked", e);
        }
    }


    /**
     * Asks LocateUser to check the location permission and locate the user; each position reported
     * is stored in MyApplication.
     */
    private void checkForLocationPermissionAndLocateUser() {
        try {
            LocateUser.checkLocationPermission(this, new LocateUser.OnLocateListener() {
                @Override
                public void onLocate(double longitude, double latitude) {
                    // The callback delivers longitude first, while LatLng takes latitude first, so
                    // the arguments swap places when the LatLng is built.
                    Logger.debug("Located To Save = " + latitude + " - " + longitude);
                    MyApplication.setUserLocation(new LatLng(latitude, longitude));
                }
            });
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>checkForLocationPermissionAndLocateUser", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a result for the location permission request re-runs the location check, and only
        // when the first permission was granted.
        if (requestCode == LocateUser.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                checkForLocationPermissionAndLocateUser();
    }


}
