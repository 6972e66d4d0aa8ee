package com.beltevik.propelit.commons.ftp;

import java.io.Serializable;

/**
 * Callbacks run on FileUploader's worker thread, not the main thread.
 */
public interface FTPHandler extends Serializable {


    /**
     * FileUploader.cancelUploading fires this, and that also runs after every failed upload. So a
     * failure is followed by a cancel.
     */
    void onUploadCanceled();

    /**
     * onUploadCompleted : Event Fired when Upload Process finished Successfully
     */
    void onUploadCompleted();

    /**
     * onProgressUpdate : Event Fired when Upload Process Progress Changed
     *
     * @param progress : current progress
     */
    void onProgressUpdate(int progress);

    /**
     * onUploadFailure : Event Fired when Upload Process Failed
     */
    void onUploadFailure();
}
