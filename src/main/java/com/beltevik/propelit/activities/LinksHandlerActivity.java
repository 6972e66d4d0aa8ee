/*
 * Resolves an incoming link into the app's link model and sends the user to the screen it points
 * at. init asks Firebase Dynamic Links for link data on this activity's intent. The success
 * callback falls back to the intent's raw data URI, converts the link through GVDeepLinkFactory,
 * stores it as the process-wide link in MyApplication and branches on its type. Request, group and
 * client links go straight to SplashScreenActivity_ when the cached selected client matches the
 * link's client code, and otherwise to ClientSelectionActivity_ carrying that code. Super requests
 * links first load their steps through groupServices and then route from
 * continueAfterLoadingRequestsLink, which LinksHandlerActivity_ runs on background and UI threads.
 * groupServices must be set before init is called.
 */
package com.beltevik.propelit.activities;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.beltevik.propelit.activities.clients.ClientSelectionActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.dynamic_links.ClientLink;
import com.beltevik.propelit.models.dynamic_links.EmailLink;
import com.beltevik.propelit.models.dynamic_links.GVDeepLinkFactory;
import com.beltevik.propelit.models.dynamic_links.GroupLink;
import com.beltevik.propelit.models.dynamic_links.RequestLink;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLink;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;
import com.beltevik.propelit.rest.consumer.GroupServices;

import java.util.List;

public class LinksHandlerActivity extends Activity {


    /**
     * Assigned by LinksHandlerActivity_ before init runs; used only for the super requests step
     * lookup.
     */
    GroupServices groupServices;

    /**
     * Both listeners are registered with this activity as scope, so the Tasks API stops delivering
     * them once the activity stops. The try block covers getting the task and registering the
     * listeners; the callbacks run later, after init has returned.
     */
    public void init() {
        try {

            Logger.debug("Inside init");
            Task<PendingDynamicLinkData> pendingDynamicLinkDataTask = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
            pendingDynamicLinkDataTask.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                    Logger.debug("PendingDynamicLinkData " + pendingDynamicLinkData + " - " + getIntent().getData());

                    // The previous link's flow is ended first, which clears the global link, so
                    // with no new link this activity finishes below.
                    if (MyApplication.getGvDeepLink() != null) {
                        MyApplication.getGvDeepLink()
                                .endDeepLinkFlow();
                    }
                    // Link data resolved by Firebase takes priority. The intent's data URI is used
                    // only when Firebase reports no pending link, so a plain app link with no
                    // dynamic-link payload is still routed.
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }
                    else if (getIntent().getData() != null) {
                        deepLink = getIntent().getData();
                    }


                    if (deepLink != null) {


                        // The converted link is kept in MyApplication so later screens can read
                        // it; each branch below reads it back from there rather than from a local
                        // variable.
                        MyApplication.setGvDeepLink(GVDeepLinkFactory.getGVDeepLink(deepLink));
                        Logger.debug("MyApplication.getGvDeepLink() Instance Of = " + (MyApplication.getGvDeepLink() instanceof SuperRequestsLink));
                        if (MyApplication.getGvDeepLink() instanceof RequestLink) {

                            RequestLink requestLink = (RequestLink) MyApplication.getGvDeepLink();
                            // Client codes are compared ignoring case, so a link for ABC matches a
                            // selected client coded abc and goes straight to the splash screen
                            // with the link's group id. With no selected client, or a different
                            // one, the user goes to client selection with the code and group id,
                            // so the client is chosen first.
                            if (CachedDataManager.getSelectedClient() != null && (requestLink.getClientCode().equalsIgnoreCase(CachedDataManager.getSelectedClient().getCode()))) {
                                SplashScreenActivity_.intent(LinksHandlerActivity.this).groupId(requestLink.getGroupId()).start();
                            }
                            else {
                                ClientSelectionActivity_.intent(LinksHandlerActivity.this).clientCode(requestLink.getClientCode()).groupId(requestLink.getGroupId()).start();
                            }

                        }


                        else if (MyApplication.getGvDeepLink() instanceof GroupLink) {

                            GroupLink groupLink = (GroupLink) MyApplication.getGvDeepLink();
                            // Same routing as a request link: both carry a client code and a group
                            // id and lead to the same two screens.
                            if (CachedDataManager.getSelectedClient() != null && (groupLink.getClientCode().equalsIgnoreCase(CachedDataManager.getSelectedClient().getCode()))) {
                                SplashScreenActivity_.intent(LinksHandlerActivity.this).groupId(groupLink.getGroupId()).start();
                            }
                            else {
                                ClientSelectionActivity_.intent(LinksHandlerActivity.this).clientCode(groupLink.getClientCode()).groupId(groupLink.getGroupId()).start();
                            }


                        }
                        else if (MyApplication.getGvDeepLink() instanceof ClientLink) {


                            ClientLink clientLink = (ClientLink) MyApplication.getGvDeepLink();

                            // A client link carries no group, so neither target screen gets a
                            // group id.
                            if (CachedDataManager.getSelectedClient() != null && (clientLink.getClientCode().equalsIgnoreCase(CachedDataManager.getSelectedClient().getCode()))) {
                                SplashScreenActivity_.intent(LinksHandlerActivity.this).start();
                            }
                            else {
                                ClientSelectionActivity_.intent(LinksHandlerActivity.this).clientCode(clientLink.getClientCode()).start();
                            }

                        }
                        else if (MyApplication.getGvDeepLink() instanceof EmailLink) {


                            // An e-mail link names no client: it opens the chosen client's videos.
                            if (CachedDataManager.getSelectedClient() != null) {
                                SplashScreenActivity_.intent(LinksHandlerActivity.this).start();
                            }
                            else {
                                ClientSelectionActivity_.intent(LinksHandlerActivity.this).start();
                            }

                        }

                        else if (MyApplication.getGvDeepLink() instanceof SuperRequestsLink) {


                            SuperRequestsLink superRequestsLink = (SuperRequestsLink) MyApplication.getGvDeepLink();
                            // Navigation and finishing for this link type happen in
                            // continueAfterLoadingRequestsLink once the steps arrive.
                            loadRequestsLinkSteps(superRequestsLink);

                        }

                        else {
                            // Any other link type opens the app from its container splash screen.
                            ContainerSplashActivity_.intent(LinksHandlerActivity.this).start();
                        }

                    }

                    // Super requests links finish once their steps have been loaded
                    if (!(MyApplication.getGvDeepLink() instanceof SuperRequestsLink)) {
                        finish();
                    }
                }
            });

            pendingDynamicLinkDataTask.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A link that can't be read opens the app from its start, as an unknown link
                    // does, and this activity finishes.
                    Logger.warn("getDynamicLink:onFailure " + e);
                    ContainerSplashActivity_.intent(LinksHandlerActivity.this).start();
                    finish();
                }
            });
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>init", ex);
        }

    }


    /**
     * Fetches the steps for the link's id on the calling thread and passes them on with the link.
     * In LinksHandlerActivity_ this runs on a background thread, so the lookup stays off the UI
     * thread.
     */
    protected void loadRequestsLinkSteps(SuperRequestsLink link) {
        {
            continueAfterLoadingRequestsLink(groupServices.loadSuperRequestsLinkDetails(link.getLinkId()), link);
        }
    }

    /**
     * The loaded steps are stored globally in MyApplication before the next screen starts, so that
     * screen can read them. Routing then follows the same client-code rule as a request link, and
     * the activity finishes. In LinksHandlerActivity_ this runs on the UI thread.
     */
    protected void continueAfterLoadingRequestsLink(List<SuperRequestsLinkStep> steps, SuperRequestsLink link) {
        Logger.debug("Link Steps = " + steps);
        MyApplication.setLinkSteps(steps);
        if (CachedDataManager.getSelectedClient() != null && (link.getClientCode().equalsIgnoreCase(CachedDataManager.getSelectedClient().getCode()))) {
            SplashScreenActivity_.intent(LinksHandlerActivity.this).groupId(link.getGroupId()).start();
        }
        else {
            ClientSelectionActivity_.intent(LinksHandlerActivity.this).clientCode(link.getClientCode()).groupId(link.getGroupId()).start();
        }
        finish();
    }


}
