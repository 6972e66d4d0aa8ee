/*
 * Finishes the notification row. The constructor registers this view for view-change callbacks and
 * fills the adapter and data manager from their getInstance_ lookups. onFinishInflate inflates
 * item_view_notifications once and fires the notifier, which runs onViewChanged. That callback
 * finds the two text views and attaches tap and long-press listeners to the row container, which
 * forward to the parent's handlers. Create rows from code with build, so inflation happens before
 * bind is called.
 */
package com.beltevik.propelit.commons.ui.list_items.notification;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.notification.NotificationsListingAdapter_;
import com.beltevik.propelit.commons.data.NotificationsDataManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationsListingItemView_
    extends NotificationsListingItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationsListingItemView_(Context context) {
        super(context);
        init_();
    }

    public static NotificationsListingItemView build(Context context) {
        NotificationsListingItemView_ instance = new NotificationsListingItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's own notifier so the registration below lands on it, then restores
        // the previous notifier so other views' registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Replaces whatever adapter was set; bind later overwrites it again with the adapter
        // passed in.
        notificationsListingAdapter = NotificationsListingAdapter_.getInstance_(getContext());
        notificationsDataManager = NotificationsDataManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_notifications, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the children exist, so the parent's onFinishInflate sees the inflated layout.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        notificationCDateTextView = hasViews.internalFindViewById(R.id.notificationCDateIVN);
        notificationMessageTextView = hasViews.internalFindViewById(R.id.notificationMessageIVN);
        View _view_notificationItemView = hasViews.internalFindViewById(R.id.notificationItemView);
        // If the layout has no notificationItemView, no listeners are attached and taps on the row
        // do nothing.
        if (_view_notificationItemView!= null) {
            _view_notificationItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NotificationsListingItemView_.this.notificationClicked();
                }

            });
            _view_notificationItemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    NotificationsListingItemView_.this.notificationsLongClick();
                    // Returning true consumes the long press, so a click is not also delivered
                    // after the delete dialog opens.
                    return true;
                }

            });
        }
    }

}
