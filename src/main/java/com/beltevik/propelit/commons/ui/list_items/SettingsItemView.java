/*
 * Row view for a settings list that styles itself as either a section header or a selectable entry
 * and runs the entry's action when tapped. bind stores the item and sets colors, text size and
 * typeface from the app configuration. settingsItemViewSelected, which the subclass wires to a
 * click on containerLayout, later calls the stored item's method. The view fields are filled by
 * the subclass after inflation, so bind needs inflation to have happened first.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.SettingsItem;

public class SettingsItemView extends RelativeLayout{

    /**
     * Assigned by the subclass after inflation and null before it, like the other two view fields.
     */
    TextView titleTextView;

    TextView arrowTextView;

    RelativeLayout containerLayout;

    /**
     * Item from the last non-null bind; it is read again when the row is tapped.
     */
    private SettingsItem settingsItem;

    public SettingsItemView(Context context) {
        super(context);
    }

    public void bind(SettingsItem settingsItem) {
        try {
            // A null item leaves the row as it was, including the previously stored item.
            if (settingsItem != null) {
                this.settingsItem = settingsItem;
                if (settingsItem.isHeader()) {
                    arrowTextView.setVisibility(View.GONE);
                    containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
                } else {
                    arrowTextView.setVisibility(View.VISIBLE);
                    containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
                    arrowTextView.setTextColor(MyApplication.getAppConfiguration().getSettingsScreensConfigs().getSettingsSubHeaderTextColor());
                }
                titleTextView.setTextColor((settingsItem.isHeader()) ? MyApplication.getAppConfiguration().getSettingsScreensConfigs().getSettingsHeaderTextColor() : MyApplication.getAppConfiguration().getSettingsScreensConfigs().getSettingsSubHeaderTextColor());
                // Header rows use 16 and plain rows 14; the one-argument setTextSize reads these
                // values as scaled pixels.
                titleTextView.setTextSize((settingsItem.isHeader()) ? 16 : 14);
                titleTextView.setTypeface((settingsItem.isHeader()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // A non-zero text resource id takes priority over the literal text, so an item
                // that has both shows the resource string.
                titleTextView.setText((settingsItem.getTextId() != 0) ? ResourcesUtil.loadStringByResId(settingsItem.getTextId()) : settingsItem.getText());

            }
        } catch (Exception ex) {
            // Errors are logged, and the row keeps whatever styling was applied before the
            // failure.
            Logger.error(getClass().getName() + "=>bind", ex);
        }
    }

    protected void settingsItemViewSelected() {
        try {
            // Items without a method do nothing when tapped; an exception thrown by the method is
            // logged and not rethrown.
            if (settingsItem.getMethodToCall() != null)
                settingsItem.getMethodToCall().call();
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>settingsItemViewSelected", ex);
        }
    }

}
