/*
 * Stores video records as Gson JSON keyed by each video's ctime, in preferences files chosen per
 * selected client and per account, with an anonymous file for signed-out use. getVideoDataPref and
 * getAnonymousVideoDataPref pick the file again on every call, so each operation follows the
 * current client and login state, and the fields keep the last file when no client is selected.
 * Gson is a static field set by initGson, which the generated subclass runs, so it must run before
 * any read or write. migrateWithLoggedInAccount moves anonymous videos into the account's file
 * after login.
 */
package com.beltevik.propelit.commons.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.SharedPreferenceUtils;
import com.beltevik.propelit.commons.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class VideoDataManager implements DataSource<Video> {
    private SharedPreferences videoDataPref;
    private SharedPreferences anonymousVideoDataPref;
    private static Gson gson;

    void initGson() {
        try {
            gson = new Gson();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    @Override
    public void deleteByIdOrKey(String id) {
        Video video = findByIdOrKey(id);
        Logger.debug("deleteByIdOrKey video : " + gson.toJson(video));
        if (video != null) {
            // The video's directory is deleted before its entry, and an id with no stored video
            // deletes nothing.
            StorageUtils.deleteVideoDirectory(video.getVideoPath());
            SharedPreferenceUtils.deleteByKey(getVideoDataPref(), id);
        }
    }

    @Override
    public List<Video> findAll() {
        HashMap<String, String> all = (HashMap<String, String>) getVideoDataPref().getAll();
        if (all != null && !all.isEmpty()) {
            Logger.debug("Loading Not Uploaded Videos = " + all.size());
            SortedSet<String> keys = new TreeSet<>(all.keySet());
            List<Video> videos = new ArrayList<>();
            for (String k : keys) {
                Video video = gson.fromJson(all.get(k), Video.class);
                videos.add(video);
            }
            // Keys are sorted as strings and then reversed, so the list runs from the greatest key
            // down; the result is null, not empty, when the file has no entries.
            Collections.reverse(videos);
            return videos;
        }
        return null;
    }

    @Override
    public Video findByIdOrKey(String id) {
        String videoAsString = SharedPreferenceUtils.findByKey(getVideoDataPref(), id);
        return gson.fromJson(videoAsString, Video.class);
    }

    public SharedPreferences getAnonymousVideoDataPref() {
        // Recomputed on every call, like getVideoDataPref, so it follows the selected client.
        if (CachedDataManager.getSelectedClient() != null) {
            String fileSuffix = "_" + CachedDataManager.getSelectedClient().getId() + "_Anonymous";
            anonymousVideoDataPref = MyApplication.getContext().getSharedPreferences("VideosDataPref" + fileSuffix, Context.MODE_PRIVATE);
        }
        return anonymousVideoDataPref;
    }

    /**
     * Logged in with client 3 and account 12, the file is VideosDataPref_3_12; logged out, it is
     * VideosDataPref_3_Anonymous. With no selected client it returns the file picked last, or null
     * if none was picked yet.
     */
    public SharedPreferences getVideoDataPref() {
        if (CachedDataManager.getSelectedClient() != null) {
            if (UserDataManager.isLoggedIn()) {
                String fileSuffix = "_" + CachedDataManager.getSelectedClient().getId() + "_" + MyApplication.getAccountId();
                Logger.debug("Create new file with  User ID " + MyApplication.getAccountId());
                videoDataPref = MyApplication.getContext().getSharedPreferences("VideosDataPref" + fileSuffix, Context.MODE_PRIVATE);
            } else {
                videoDataPref = getAnonymousVideoDataPref();
            }
        }
        return videoDataPref;
    }

    public void migrateWithLoggedInAccount() {
        Logger.debug("Inside Migrate . . ");
        // Reads the in-memory account's first name below, so an account must be set before
        // calling.
        HashMap<String, String> all = (HashMap<String, String>) getAnonymousVideoDataPref().getAll();
        if (all != null && !all.isEmpty()) {
            Logger.debug("Inside Migrate . . With " + (all != null ? all.size() : "Null"));

            // Rename file
            Set<String> keys = all.keySet();
            for (String k : keys) {
                Video video = gson.fromJson(all.get(k), Video.class);
                // Every "Anonymous" in the path and title is replaced with the account's first
                // name, and the file on disk is renamed to match.
                video.setVideoPath(StorageUtils.renameFile(video.getVideoPath(),
                        video.getVideoPath().replace("Anonymous", MyApplication.getAccount().getFirstName() + "")));
                video.setTitle(video.getTitle().replace("Anonymous", MyApplication.getAccount().getFirstName() + ""));
                all.put(video.getCtime(), gson.toJson(video));
            }


            // Save Videos with new information
            SharedPreferenceUtils.saveBatch(getVideoDataPref(), all);
            // Delete Videos for Anonymous User
            SharedPreferenceUtils.clear(getAnonymousVideoDataPref());
        }
    }

    @Override
    public void save(Video video) {
        Logger.debug("SAVING IN " + getVideoDataPref().toString());
        String videoString = gson.toJson(video);
        Logger.debug("Save video : " + videoString);
        // The ctime is the key, so saving a video again with the same ctime replaces its entry.
        SharedPreferenceUtils.save(getVideoDataPref(), video.getCtime(), videoString);
    }
}
