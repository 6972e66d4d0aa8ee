/*
 * ListView adapter base that builds and fills each row by reflection. init() looks up a static
 * build(Context) and a bind method on the class from getItemViewClass(), and getView invokes them.
 * A subclass chooses whether bind also receives the adapter, and may set an animation for rows at
 * a higher position than the last one bound. context must be set and init() called before getView.
 * Any failure in getView is logged and null returned.
 */
package com.beltevik.propelit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.beltevik.propelit.commons.utils.Logger;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private static final String BUILD_METHOD_NAME = "build";
    private static final String BIND_METHOD_NAME = "bind";

    private Method build;
    private Method bind;

    /**
     * Last position bound while an animation id is set; it starts at -1, so row 0 counts as new.
     */
    private int lastPosition = -1;

    protected Context context;
    private List<T> listOfItems;

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (listOfItems != null && !listOfItems.isEmpty()) {
            return listOfItems.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position) {
        // Gives null when there are no items; otherwise the position must be in range, or List.get
        // throws.
        if (listOfItems != null && !listOfItems.isEmpty()) {
            return listOfItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            View view;
            // build is invoked with a null receiver, so it must be static. A recycled convertView
            // is rebound instead of rebuilt.
            if (convertView == null) {
                view = (View) build.invoke(null, context);
            } else {
                view = convertView;
            }

            // bind is invoked on the row view with the argument list that matches the signature
            // chosen in init().
            if (!isAdapterNeeded()) {
                bind.invoke(view, getItem(position));
            } else {
                bind.invoke(view, getItem(position), this);
            }

            int animId = getAnimationId();

            // Example: with an animation set and lastPosition 5, position 6 animates and
            // lastPosition becomes 6. Going back to 3 skips the animation but sets lastPosition to
            // 3, so 4 would animate again.
            if (animId != 0) {
                if (position > lastPosition) {
                    Animation animation = AnimationUtils.loadAnimation(context, animId);
                    view.startAnimation(animation);
                }

                lastPosition = position;
            }

            return view;

        } catch (Exception e) {
            Logger.error(BaseListAdapter.class.getSimpleName() + "=>getView", e);
        }

        return null;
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

    protected boolean isAdapterNeeded() {
        return false;
    }

    protected int getAnimationId() {
        return 0;
    }

    protected void init() {
        try {

            // If either class is null, build and bind stay null. Lookup failures are only logged.
            if (getItemViewClass() != null && getModelClass() != null) {

                build = getItemViewClass().getMethod(BUILD_METHOD_NAME, Context.class);

                if (!isAdapterNeeded()) {
                    bind = getItemViewClass().getMethod(BIND_METHOD_NAME, getModelClass());
                } else {
                    // The adapter parameter type comes from getAdapterClass(), so a subclass
                    // passing its own type must override it to match bind's signature.
                    bind = getItemViewClass().getMethod(BIND_METHOD_NAME, getModelClass(), getAdapterClass());
                }
            }


        } catch (Exception e) {
            Logger.error(BaseListAdapter.class.getSimpleName() + "=>init", e);
        }
    }

    protected Class<?> getAdapterClass() {
        return com.beltevik.propelit.adapters.BaseListAdapter.class;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }
}
