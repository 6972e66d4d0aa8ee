/*
 * ViewPager adapter that builds each page by reflection. initItemMethods() finds a static
 * build(Context) and a bind(model, int) on the item view class. instantiateItem builds a page,
 * binds the item and its position, tags the page with that position and adds it to the pager.
 * context and listOfItems must be set, and initItemMethods called, before the pager asks for
 * pages.
 */
package com.beltevik.propelit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltevik.propelit.commons.utils.Logger;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseSliderListAdapter<T> extends PagerAdapter {

    private static final String BUILD_METHOD_NAME = "build";
    private static final String BIND_METHOD_NAME = "bind";

    private Method build;
    private Method bind;

    Context context;
    private List<T> listOfItems;

    void initItemMethods() {
        try {
            if (getItemViewClass() != null && getModelClass() != null) {

                build = getItemViewClass().getMethod(BUILD_METHOD_NAME, Context.class);
                bind = getItemViewClass().getMethod(BIND_METHOD_NAME, getModelClass(), int.class);

            }

        } catch (Exception e) {
            Logger.error(BaseSliderListAdapter.class.getSimpleName() + "=>init", e);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {

            // Every call builds a new page, since no view is reused. Any failure is logged and
            // null is returned.
            Object object = build.invoke(null, context);
            bind.invoke(object, listOfItems.get(position), position);
            ((View) object).setTag(position);
            ((ViewPager) container).addView((View) object);

            return object;

        } catch (Exception e) {
            Logger.error(BaseSliderListAdapter.class.getSimpleName() + "=>instantiateItem", e);
        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void setListOfItems(List<T> listOfItems) {
        this.listOfItems = listOfItems;
    }

    public List<T> getListOfItems() {
        return listOfItems;
    }

    protected abstract Class<?> getItemViewClass();

    @SuppressWarnings("unchecked")
    protected abstract Class<T> getModelClass();

    @Override
    public int getCount() {
        return listOfItems.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
