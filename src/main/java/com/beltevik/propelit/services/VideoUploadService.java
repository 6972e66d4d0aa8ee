package com.beltevik.propelit.services;

import android.app.IntentService;
import android.content.Intent;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ftp.AmazonS3Manager;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.commons.utils.Logger;

import java.util.concurrent.Callable;

/**
 * This class is responsible for uploading the queued videos to Amazon S3, one at a time,
 * and stops itself once the queue is empty.
 */
public class VideoUploadService extends IntentService {

    /**
     * Must be assigned before uploadQueuedVideos runs; VideoUploadService_ sets it in onCreate.
     */
    AmazonS3Manager s3Uploader;

    public VideoUploadService() {
        super("VideoUploadService");
    }

    //This flag will be used to check whether if a thread of our intent service is already running or not
    public static volatile boolean isIntentServiceRunning;

    @Override
    protected void onHandleIntent(Intent intent) {
        // This only sets the flag. The upload loop runs while the flag stays true.
        if (isIntentServiceRunning) {
            return;
        } else {
            isIntentServiceRunning = true;
        }
    }

    /**
     * Polls until the queue empties or the flag is cleared, and starts an upload only while the
     * queue is not busy.
     */
    void uploadQueuedVideos() {
        try {
            synchronized (this) {
                while (MyApplication.getVideosQueue() != null && (!MyApplication.getVideosQueue().isEmpty()) && isIntentServiceRunning) {
                    if (!MyApplication.isQueueBusy()) {
                        MyApplication.requireNetwork(new Callable<Object>() {
                            @Override
                            public Object call() {

                                // Checked again because the queue may have emptied before the
                                // network callback ran; element() throws on an empty queue.
                                if (!MyApplication.getVideosQueue().isEmpty()) {
                                    // element() only peeks, so the item stays queued during its
                                    // upload.
                                    VideoQueueItem currentItem = MyApplication.getVideosQueue().element();
                                    MyApplication.setCurrentUploadingVideo(currentItem);
                                    // Marked busy before the upload starts, so the polling loop
                                    // does not start a second one.
                                    MyApplication.setQueueBusy(true);
                                    s3Uploader.uploadFileToAmazonS3(currentItem,currentItem.getFtpHandler());
                                }
                                return null;
                            }
                        });
                    }
                }

                Logger.debug("Logger Service is Running queue is empty = " + MyApplication.getVideosQueue().isEmpty());
                Logger.debug("Logger Service is Running current uploading video = " + (MyApplication.getCurrentUploadingVideo() == null));
                // The service stops and clears the flag only when nothing is left.
                if (MyApplication.getVideosQueue().isEmpty()) {
                    // It will stop the service when empty
                    Logger.debug("Logger Service is Running . . . . and Will Stop");
                    stopSelf();
                    isIntentServiceRunning = false;
                }
            }
        } catch (Exception ex) {
            // An exception ends this pass and leaves the running flag set.
            Logger.error(getClass().getName() + "=>uploadServiceAction", ex);
        }
    }
}
