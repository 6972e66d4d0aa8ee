/*
 * Dialog for choosing whether auto upload may use Wi-Fi and mobile data. onCreateDialog loads a
 * DataUsageSettings object from SettingsManager and shows its two flags as checkboxes. On submit,
 * both checkbox states are written into that same object and saved; cancel changes nothing. Any
 * failure while building the dialog is logged and null is returned.
 */
package com.beltevik.propelit.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.data.SettingsManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.DataUsageSettings;

public class DataUsageFragment extends DialogFragment {

    private CheckBox wifiCheckBox;
    private CheckBox mobileDataCheckbox;
    /**
     * Kept from load to submit, so the submit handler updates and saves the loaded object rather
     * than a new one.
     */
    private DataUsageSettings dataUsageSettings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View view = inflater.inflate(R.layout.fragment_data_usage_option, null);

            wifiCheckBox = view.findViewById(R.id.wifiCheckboxFDUO);
            mobileDataCheckbox = view.findViewById(R.id.mobileDataCheckboxFDUO);

            // The checkboxes are set from the stored settings before the dialog is built, so it
            // opens showing the current choices.
            dataUsageSettings = SettingsManager.loadDataUsageSettings();
            Logger.debug("Data Usage Values = " + dataUsageSettings.isWifiEnabled());
            wifiCheckBox.setChecked(dataUsageSettings.isWifiEnabled());
            mobileDataCheckbox.setChecked(dataUsageSettings.isMobileDataEnabled());

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.text_item_auto_upload)
                    .setView(view)
                    // Add action buttons
                    .setPositiveButton(R.string.submit_btn_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // save checked values
                            dataUsageSettings.setWifiEnabled(wifiCheckBox.isChecked());
                            dataUsageSettings.setMobileDataEnabled(mobileDataCheckbox.isChecked());
                            SettingsManager.saveDataUsageSettings(dataUsageSettings);
                        }
                    })
                    .setNegativeButton(R.string.text_cancel_btn_text, new DialogInterface.OnClickListener() {
                        // An empty handler: cancelling only closes the dialog and leaves the
                        // stored settings as they were.
                        public void onClick(DialogInterface dialog, int id) {
                            // cancel popup
                        }
                    });

            return builder.create();
        } catch (Exception ex) {
            Logger.error(DataUsageFragment.class.getName() + "=>onCreateDialog", ex);
        }

        return null;
    }


}
