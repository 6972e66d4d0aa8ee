/*
 * Persists notifications as Gson JSON in a preferences file keyed by notification id, one file per
 * selected client and account. The preferences handle and the Gson instance are static and set by
 * initPreferences, which the generated subclass runs on construction and on rebind; save also runs
 * it while Gson is still null. findAll sorts entries by key and reverses them, so the list comes
 * out in descending key order.
 */
package com.beltevik.propelit.commons.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.SharedPreferenceUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class NotificationsDataManager implements DataSource<Notification> {

    private static SharedPreferences notificationsDataPref;
    private static Gson gson;

    /**
     * Without both a selected client and an account, the suffix stays empty and the plain file
     * NotificationsDataPref is used; with client 3 and account 12 the file is
     * NotificationsDataPref_3_12. Because the fields are static, each call moves every instance to
     * the new file.
     */
    void initPreferences() {
        try {
            Logger.debug("--> Init");
            String fileSuffix = "";
            if (CachedDataManager.getSelectedClient() != null && MyApplication.getAccount() != null)
                fileSuffix = "_" + CachedDataManager.getSelectedClient().getId() + "_" + MyApplication.getAccountId();
            notificationsDataPref = MyApplication.getContext().getSharedPreferences("NotificationsDataPref" + fileSuffix, Context.MODE_PRIVATE);

            gson = new Gson();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>init", e);
        }
    }

    /**
     * Deletes only what findAll returns, so if any entry fails to parse, findAll yields null and
     * nothing is removed.
     */
    public void deleteAllNotifications() {

        try {
            List<Notification> notifications = findAll();
            if (notifications != null) {
                for (Notification notification : notifications) {
                    SharedPreferenceUtils.deleteByKey(notificationsDataPref, notification.getId());
                }
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>deleteAllNotifications", e);
        }
    }

    @Override
    public void deleteByIdOrKey(String id) {
        try {
            if (StringUtil.isNotEmpty(id))
                SharedPreferenceUtils.deleteByKey(notificationsDataPref, id);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>deleteByIdOrKey", e);
        }
    }

    @Override
    public List<Notification> findAll() {

        try {
            HashMap<String, String> all = (HashMap<String, String>) notificationsDataPref.getAll();
            if (all != null && !all.isEmpty()) {
                // Keys are ordered as strings, so "10" sorts before "9"; the reverse after the
                // loop gives descending string order, not numeric.
                SortedSet<String> keys = new TreeSet<>(all.keySet());
                List<Notification> notificationsArrayList = new ArrayList<>();
                for (String k : keys)
                {
                    Notification notification = gson.fromJson(all.get(k), Notification.class);
                    notificationsArrayList.add(notification);
                }
                Collections.reverse(notificationsArrayList);
                return notificationsArrayList;
            }

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>findAll", e);
        }
        // Null, not an empty list, when the file has no entries or any entry fails to parse.
        return null;
    }

    @Override
    public Notification findByIdOrKey(String id) {
        try {
            String notificationAsString = SharedPreferenceUtils.findByKey(notificationsDataPref, id);
            return gson.fromJson(notificationAsString, Notification.class);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>findByIdOrKey", e);
        }
        return null;
    }

    @Override
    public void save(Notification notification) {
        try {
            if (gson == null)
                initPreferences();
            String jsonString = gson.toJson(notification);
            Logger.debug("--> Notification : " + jsonString);
            // The id is the preference key, so saving a notification whose id already exists
            // replaces it.
            SharedPreferenceUtils.save(notificationsDataPref, notification.getId(), jsonString);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>save", e);
        }
    }
}
