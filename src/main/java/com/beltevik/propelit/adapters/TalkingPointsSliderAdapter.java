/*
 * Supplies the talking point item view class and the String model type to its generic slider base,
 * so each slider entry is a plain string.
 */
package com.beltevik.propelit.adapters;

import com.beltevik.propelit.commons.ui.list_items.TalkingPointItemView_;

import org.androidannotations.annotations.EBean;

/**
 * Adapter class for talking points slider.
 */
@EBean
public class TalkingPointsSliderAdapter extends BaseSliderListAdapter<String> {

    @Override
    protected Class<?> getItemViewClass() {
        return TalkingPointItemView_.class;
    }

    @Override
    protected Class<String> getModelClass() {
        return String.class;
    }
}
