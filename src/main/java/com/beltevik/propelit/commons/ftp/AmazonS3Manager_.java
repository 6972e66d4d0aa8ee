/*
 * Builds AmazonS3Manager objects whose data manager and video service are taken from the given
 * context. uploadFileToAmazonS3 runs on a background executor, so the caller returns at once.
 * getInstance_ creates a new object on each call, and rebind swaps the context and fetches both
 * dependencies again.
 */
package com.beltevik.propelit.commons.ftp;

import android.content.Context;

import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import org.androidannotations.api.BackgroundExecutor;

public final class AmazonS3Manager_
    extends AmazonS3Manager {

    private Context context_;

    private AmazonS3Manager_(Context context) {
        context_ = context;
        init_();
    }

    public static AmazonS3Manager_ getInstance_(Context context) {
        return new AmazonS3Manager_(context);
    }

    @Override
    public void uploadFileToAmazonS3(final VideoQueueItem videoQueueItem, final FTPHandler handler) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AmazonS3Manager_.super.uploadFileToAmazonS3(videoQueueItem, handler);
                } catch (Throwable e) {
                    // Throwables from the blocking upload go to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    private void init_() {
        videoDataManager = VideoDataManager_.getInstance_(context_);
        videoServices = VideoServices_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
