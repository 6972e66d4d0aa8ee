/*
 * Dialog that lets the user turn video caching on or off. onCreateDialog inflates a layout holding
 * one checkbox and preloads it from SettingsManager. Only the submit button writes the checkbox
 * state back; cancel leaves the stored setting unchanged.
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

public class CacheFragment extends DialogFragment {

    /**
     * Holds the checkbox between dialog creation and the submit click, which reads it.
     */
    protected CheckBox videoChacheCheckBox;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View view = inflater.inflate(R.layout.fragment_video_caching_option, null);
            videoChacheCheckBox = view.findViewById(R.id.videoCacheCheckBoxFVCO);
            // The checkbox starts from the stored value, so the dialog opens showing the current
            // setting.
            videoChacheCheckBox.setChecked(SettingsManager.isVideosCacheEnabled());

            builder.setTitle(R.string.text_item_cache_videos)
                    .setView(view)
                    // Add action buttons
                    .setPositiveButton(R.string.submit_btn_label, new DialogInterface.OnClickListener() {
                        // The setting is saved only here, so dismissing or cancelling the dialog
                        // keeps the old value.
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // save checked values
                            SettingsManager.setVideosCacheEnabled(videoChacheCheckBox.isChecked());
                        }
                    })
                    .setNegativeButton(R.string.text_cancel_btn_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // cancel popup
                        }
                    });

            // If any step above throws, the error is logged and null is returned instead of a
            // dialog.
            return builder.create();
        } catch (Exception ex) {
            Logger.error(CacheFragment.class.getName() + "=>onCreateDialog", ex);
        }

        return null;
    }
}
