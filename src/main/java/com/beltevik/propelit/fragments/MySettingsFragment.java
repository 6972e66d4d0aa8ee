/*
 * Shows a settings dialog whose two items depend on whether UserDataManager reports a logged-in
 * user when the dialog is built. A logged-in user gets account update and logout; anyone else gets
 * login and registration. Each item index starts the matching activity through its intent builder.
 * If building the dialog throws, the error is logged and null is returned instead of a dialog.
 */
package com.beltevik.propelit.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.account.LoginActivity_;
import com.beltevik.propelit.activities.account.LogoutActivity_;
import com.beltevik.propelit.activities.account.RegistrationActivity_;
import com.beltevik.propelit.activities.account.UpdateAccountInfoActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;

public class MySettingsFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Login state is read once here, so the item list stays fixed while this dialog is
            // shown.
            if (UserDataManager.isLoggedIn()) {
                builder.setTitle(R.string.text_item_my_settings)
                        .setItems(new String[]{ResourcesUtil.loadStringByResId(R.string.title_activity_update_account), ResourcesUtil.loadStringByResId(R.string.title_activity_logout)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into the items array above: 0 is the update
                                // entry, 1 is the logout entry, and any other value does nothing.
                                switch (which) {
                                    case 0:
                                        UpdateAccountInfoActivity_.intent(getActivity()).start();
                                        break;
                                    case 1:
                                        // Logout is started from the activity held by
                                        // MyApplication, while the other entries start from this
                                        // fragment's getActivity().
                                        LogoutActivity_.intent(MyApplication.getActivity()).start();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else {
                builder.setTitle(R.string.text_item_my_settings)
                        .setItems(new String[]{ResourcesUtil.loadStringByResId(R.string.title_activity_login), ResourcesUtil.loadStringByResId(R.string.title_activity_registration)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same index mapping as above: 0 opens login and 1 opens
                                // registration.
                                switch (which) {
                                    case 0:
                                        LoginActivity_.intent(getActivity()).start();
                                        break;
                                    case 1:
                                        RegistrationActivity_.intent(getActivity()).start();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
            // Create the AlertDialog object and return it
            return builder.create();
        } catch (Exception e) {
            Logger.error(MySettingsFragment.class.getName() + "=>onCreateDialog", e);
        }
        // Reached only when the try block threw, so the caller receives no dialog.
        return null;
    }
}
