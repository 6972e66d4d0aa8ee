/*
 * Notification list screen built on BaseListActivity. It supplies the title, the adapter, the rows
 * from NotificationsDataManager.findAll() and the empty-result text, and it turns on pull-down in
 * the list options. The adapter and data manager fields are not assigned here.
 * NotificationsListingActivity_ fills them in before the parent's onCreate.
 */
package com.beltevik.propelit.activities.notification;

import android.view.Menu;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseListActivity;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.notification.NotificationsListingAdapter;
import com.beltevik.propelit.commons.data.NotificationsDataManager;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Notification;

import java.util.List;

public class NotificationsListingActivity extends BaseListActivity<Notification> {

    /**
     * Bound by id in NotificationsListingActivity_; this class never reads it.
     */
    protected TextView notificationEmptyTextView;

    protected NotificationsListingAdapter notificationsListingAdapter;

    protected NotificationsDataManager notificationsDataManager;

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_notification);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu and hides the notification item, so the menu shows settings.
        // It returns false (no menu) only when inflation or the lookup throws.
        try {
            getMenuInflater().inflate(R.menu.main, menu);
            menu.findItem(R.id.notificationItemM).setVisible(false);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public BaseListAdapter<Notification> getAdapter() {
        return notificationsListingAdapter;
    }

    /**
     * notificationsDataManager must be set before this is called, or the call fails on a null
     * field.
     */
    @Override
    public List<Notification> initListService() {
        return notificationsDataManager.findAll();
    }

    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(R.string.text_no_result_to_show_notifications);
    }

    /**
     * baseListView must already be bound when this runs, since its options config is changed in
     * place.
     */
    @Override
    public void adjustListingConfig() {
        baseListView.getListOptionsConfig().setPullDown(true);
    }
}
