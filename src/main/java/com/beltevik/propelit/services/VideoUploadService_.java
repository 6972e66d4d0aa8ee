/*
 * Fills in the upload service's injected collaborators and routes intents to its upload loop.
 * Callers build an intent through the nested builder, whose action tag selects the upload path.
 * onCreate must finish the wiring before the worker thread handles that intent.
 */
package com.beltevik.propelit.services;

import android.content.Context;
import android.content.Intent;

import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.ftp.AmazonS3Manager_;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Wires the upload service's dependencies and dispatches the upload action.
 */
public final class VideoUploadService_ extends VideoUploadService {

    public static final String ACTION_UPLOAD_SERVICE_ACTION = "uploadServiceAction";


    /**
     * init_ runs before super.onCreate so the S3 manager field is already set when IntentService
     * starts handling intents.
     */
    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        VideoServices_.getInstance_(this);
        VideoDataManager_.getInstance_(this);
        s3Uploader = AmazonS3Manager_.getInstance_(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The parent call comes first because it sets the shared running flag, and the upload
        // loop's condition needs that flag to be true.
        super.onHandleIntent(intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (ACTION_UPLOAD_SERVICE_ACTION.equals(action)) {
            super.uploadQueuedVideos();
        }
    }

    public static VideoUploadService_.IntentBuilder_ intent(Context context) {
        return new VideoUploadService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<VideoUploadService_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, VideoUploadService_.class);
        }

        public VideoUploadService_.IntentBuilder_ uploadServiceAction() {
            action(VideoUploadService_.ACTION_UPLOAD_SERVICE_ACTION);
            return this;
        }
    }
}
