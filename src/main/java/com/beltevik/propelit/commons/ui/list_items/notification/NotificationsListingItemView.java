/*
 * A list row that shows one notification's creation time and message and reacts to taps on it.
 * bind stores the notification and its adapter, then fills the two text views. A tap hands the
 * stored notification to CommonIntentActions to open the matching screen. A long press shows a
 * confirm dialog whose callback deletes the notification from storage, removes it from the current
 * activity's list and refreshes the adapter. The text views, adapter and data manager are assigned
 * by the subclass, and both click handlers act on whatever bind last stored.
 */
package com.beltevik.propelit.commons.ui.list_items.notification;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.notification.NotificationsListingActivity;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.notification.NotificationsListingAdapter;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.NotificationsDataManager;
import com.beltevik.propelit.commons.utils.CommonIntentActions;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Notification;

import java.util.concurrent.Callable;

public class NotificationsListingItemView extends LinearLayout {
    /**
     * Both stay null until the subclass looks them up after inflation, so bind before that point
     * throws and only logs.
     */
    protected TextView notificationCDateTextView, notificationMessageTextView;

    protected NotificationsListingAdapter notificationsListingAdapter;

    protected NotificationsDataManager notificationsDataManager;

    /**
     * Null until bind receives a non-null notification with a non-null adapter; both click
     * handlers read this field.
     */
    private Notification notification;

    public NotificationsListingItemView(Context context) {
        super(context);
    }


    /**
     * Any failure while navigating is logged and swallowed, so a bad notification leaves the row
     * and the list unchanged.
     */
    protected void notificationClicked() {
        try {
            CommonIntentActions.navigateToActivityFromNotification(getContext(), notification);
        } catch (Exception e) {
            Logger.error("Notification ", e);
        }
    }


    protected void notificationsLongClick() {
        try {
            CustomMessagesUtil.showConfirmDialog(getContext(),
                    ResourcesUtil.loadStringByResId(R.string.text_notification_delete_title),
                    ResourcesUtil.loadStringByResId(R.string.text_notification_delete_message),
                    ResourcesUtil.loadStringByResId(R.string.text_notification_delete_confirm),
                    ResourcesUtil.loadStringByResId(R.string.text_notification_delete_deny),
                    new Callable<Object>() {
                        @Override
                        public Object call() {
                            // A row that was never bound has no notification, so the callback then
                            // does nothing and returns null.
                            if (notification != null) {
                                // Deletion follows a fixed order: storage by id first, then the
                                // activity's in-memory list, then the adapter refresh that redraws
                                // the rows.
                                notificationsDataManager.deleteByIdOrKey(notification.getId());
                                ((NotificationsListingActivity) MyApplication.getActivity()).getBaseListView().getListOfItems().remove(notification);
                                notificationsListingAdapter.notifyDataSetChanged();
                                Logger.debug("Notification deleted");
                            }
                            return null;
                        }
                    }, null);
        } catch (Exception e) {
            Logger.error("Notification ", e);
        }
    }

    /**
     * Bind Data With Item view
     * .
     *
     * @param notification notification
     * @param baseAdapter  adapter
     */
    public void bind(Notification notification, BaseListAdapter<Notification> baseAdapter) {
        try {
            // If either argument is null, nothing changes and the previously bound notification
            // stays in place.
            if (notification != null && baseAdapter != null) {
                this.notification = notification;
                // If the adapter is not a NotificationsListingAdapter, the cast throws after the
                // notification was already stored, and the exception is only logged.
                this.notificationsListingAdapter = (NotificationsListingAdapter) baseAdapter;
                notificationCDateTextView.setText(notification.getCtime());
            notificationMessageTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            notificationMessageTextView.setText(notification.getMessage());
                Logger.debug("Notification CTime" + notification.getCtime());
                Logger.debug("Notification Message" + notification.getMessage());
            }

        }catch (Exception e) {
            Logger.error("Notification ", e);

        }


    }


}
