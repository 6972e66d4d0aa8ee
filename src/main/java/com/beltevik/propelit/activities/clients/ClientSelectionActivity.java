/*
 * Screen where the user enters a client code to choose the client the app works with. initView
 * records the screen density, colours the status bar, requests storage permission, may offer an
 * app update, and starts a lookup at once when clientCode is already set. A lookup shows the
 * progress dialog, logs out any current user, then loads the client by the code in the field; a
 * found client is cached and its splash image loaded. SaveSplashImageListener decides the outcome
 * from the storage permission and whether the permission request was answered. Since
 * autoProgressRemoval returns false, the dialog is closed by hand in navigateToSplash and in the
 * listener.
 */
package com.beltevik.propelit.activities.clients;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobsandgeeks.saripaar.annotation.Required;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.SplashScreenActivity_;
import com.beltevik.propelit.activities.common.BaseFormActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.enums.ScreenSizeEnum;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.DeviceUtils;
import com.beltevik.propelit.commons.utils.ImageUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.consumer.ClientService;

import java.text.MessageFormat;
import java.util.concurrent.Callable;

public class ClientSelectionActivity extends BaseFormActivity {
    /**
     * The permission callback below ignores the request code, so this value is not checked there.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Saripaar validation rejects an empty code with the given message, and it is the first rule
     * checked.
     */
    @Required(messageResId = R.string.error_client_code_required_message, order = 0)
    protected EditText clientCodeEditText;


    /**
     * Code supplied from outside; when non-empty at initView, the lookup starts without user
     * input. It is cleared on successful navigation, which lets onResume clear the field
     * afterwards.
     */
    String clientCode;

    protected AccountServices accountServices;

    protected ClientService clientService;

    /**
     * Passed to the splash screen when it is opened.
     */
    String groupId;

    /**
     * Result of the last lookup; navigateToSplash uses it to choose between opening the splash
     * screen and showing the error toast.
     */
    private Client client;

    /**
     * Set once the user has answered the storage request made in initView.
     */
    private volatile boolean storageRequestAnswered;

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_clients_listing);
    }

    @Override
    protected boolean autoProgressRemoval() {
        // False leaves closing the progress dialog to this class, in navigateToSplash and in the
        // image listener.
        return false;
    }

    @Override
    protected void afterExecutionUIExtraUpdate() {
        //nothing to do
    }

    @Override
    protected boolean isHomeNavigationEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        try {
            CachedDataManager.saveScreenEnum(ScreenSizeEnum.getEnumFromDpi(getResources().getDisplayMetrics().densityDpi));
            // setStatusBarColor exists only from Lollipop, so older devices keep the default bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ResourcesUtil.loadColorByResId(R.color.app_primary_color));
            }
            // The request is made only when permission is missing; its answer arrives in
            // onRequestPermissionsResult, which sets storageRequestAnswered.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
            // The dialog is shown only when a cached version exists with a non-empty Android
            // version and the comparison returns -1; the store link is built by putting the
            // package name into the app_link_on_play_store string.
            if (CachedDataManager.getAppVersion() != null && StringUtil.isNotEmpty(CachedDataManager.getAppVersion().getAndroidVersion()) &&
                    DeviceUtils.compareVersionNames(getPackageManager().getPackageInfo(getPackageName(), 0).versionName, CachedDataManager.getAppVersion().getAndroidVersion()) == -1) {
                CustomMessagesUtil.showAppUpdateConfirmationDialog(this,
                        CachedDataManager.getAppVersion().isForceUpdate(),
                        MessageFormat.format(ResourcesUtil.loadStringByResId(R.string.app_link_on_play_store),
                                getPackageName()));
            }
            Logger.debug("clientCode init = " + clientCode);
            // The preset code lookup starts last, after the permission request and update check
            // have been issued.
            checkIfThereIsDirectClientCode();
        } catch (Exception ex) {
            Logger.error(ClientSelectionActivity.this.getClass().getName() + "=>initView", ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set for any request code and any answer, granted or refused; the listener only needs to
        // know that the request was answered.
        storageRequestAnswered = true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing on this screen.
        return false;
    }

    @Override
    protected void processFormAction() {
        try {
                // The lookup runs on the calling thread with the current field text.
                client = clientService
                        .loadClientByCode(clientCodeEditText.getText().toString());

            // A found client is cached and its splash image loaded, and the listener decides what
            // happens next; a null client goes to navigateToSplash, which shows the error toast.
            if (client != null) {
                CachedDataManager.saveSelectedClient(client);
                MyApplication.getImageLoader().loadImage(client.getSplash(), new SaveSplashImageListener());
            }else
                navigateToSplash();
        } catch (Exception ex) {
            Logger.error(ClientSelectionActivity.this.getClass().getName() + "=>processFormAction", ex);
        }
    }

    protected void navigateToSplash() {
        try {
            if (client != null) {
                // Clearing the code means that onResume empties the field when the user comes
                // back, and a pending code is not looked up again.
                clientCode = null;
                SplashScreenActivity_.intent(this).groupId(groupId).start();
            }else
                CustomMessagesUtil.showErrorMessageToast(this,
                        ResourcesUtil.loadStringByResId(R.string.error_client_code_error_message));
        } catch (Exception ex) {
            Logger.error(ClientSelectionActivity.this.getClass().getName() + "=>navigateToSplash", ex);
        } finally {
            // The dialog is closed on every path here, including the error toast and exceptions.
            progressDialog.dismiss();
        }
    }

    protected void checkIfThereIsDirectClientCode() {
        try {
            if (StringUtil.isNotEmpty(clientCode)) {
                Logger.debug("clientCode = = = " + clientCode);
                clientCodeEditText.setText(clientCode);
                loadClientByCode();
            }
        } catch (Exception ex) {
            Logger.error(ClientSelectionActivity.this.getClass().getName() + "=>checkIfThereIncomingUrl", ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Typed text is cleared on return unless a preset code is still pending.
        if (StringUtil.isEmpty(clientCode))
            clientCodeEditText.setText(null);
    }

    protected void loadClientByCode() {
        // The dialog is shown before logout or lookup; it is closed later by navigateToSplash or
        // by the image listener.
        executePreLoader();
        if (UserDataManager.isLoggedIn()){
        //logout the current user first if one exists
            logout();
        } else
            processFormAction();
    }

    protected void logout(){
        try{
            accountServices.logoutUser();
            // The lookup runs only after logoutUser returns normally; a failing logout is logged
            // and the lookup is skipped.
            processFormAction();
        }catch (Exception ex){
            Logger.error(ClientSelectionActivity.this.getClass().getName() + "=>logout", ex);
        }
    }

    protected void dontHaveCodeClicked() {
        try {
            // Logs the analytics event first, then shows an alert whose OK action does nothing.
            GoogleTagManagerUtil.requestCodePopUpEvent();
            CustomMessagesUtil.showAlertBox(ClientSelectionActivity.this, "",
                    ResourcesUtil.loadStringByResId(R.string.dont_have_code_text_place_holder),
                    "OK", new Callable<Object>() {
                        @Override
                        public Object call() {
                            return null;
                        }
                    });
        } catch (Exception ex) {
            Logger.error(ClientSelectionActivity.this.getClass().getName() + "=>dontHaveCodeClicked", ex);
        }
    }

    /**
     * Receives the result of loading the client's splash image; each outcome either navigates or
     * closes the progress dialog.
     */
    private final class SaveSplashImageListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String uri, View view) {

        }

        @Override
        public void onLoadingFailed(String uri, View view, FailReason failReason) {
            // A failed image load shows the generic error and closes the dialog, leaving the user
            // on this screen to try again.
            CustomMessagesUtil.showErrorMessageToast(ClientSelectionActivity.this,
                    ResourcesUtil.loadStringByResId(R.string.error_default_message_text));
            ClientSelectionActivity.this.progressDialog.dismiss();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only with storage permission granted is the splash saved and the splash screen
            // opened. Once the user has refused storage, the splash screen opens without it (on
            // its plain background). While the storage request is unanswered, the progress dialog
            // is closed (after it was shown, on the UI thread) and the screen stays.
            if (ContextCompat.checkSelfPermission(MyApplication.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The image is saved under the client's id before the splash screen is opened.
                ImageUtils.saveSplash(loadedImage, client.getId());
                ClientSelectionActivity.this.navigateToSplash();
            } else if (storageRequestAnswered)
                ClientSelectionActivity.this.navigateToSplash();
            else
                ClientSelectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClientSelectionActivity.this.progressDialog.dismiss();
                    }
                });
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load closes the dialog without a message, and the screen stays.
            ClientSelectionActivity.this.progressDialog.dismiss();
        }
    }
}
