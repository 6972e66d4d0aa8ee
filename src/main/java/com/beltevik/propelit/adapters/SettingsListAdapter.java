/*
 * Row adapter for SettingsItem items; BaseListAdapter finds build and bind(SettingsItem) on
 * SettingsItemView_ through these two class hooks.
 */
package com.beltevik.propelit.adapters;

import com.beltevik.propelit.commons.ui.list_items.SettingsItemView_;
import com.beltevik.propelit.models.SettingsItem;

public class SettingsListAdapter extends BaseListAdapter<SettingsItem> {

    @Override
    protected Class<?> getItemViewClass() {
        return SettingsItemView_.class;
    }

    @Override
    protected Class<SettingsItem> getModelClass() {
        return SettingsItem.class;
    }
}
