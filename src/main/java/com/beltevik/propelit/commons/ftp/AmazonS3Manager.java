/*
 * Front end for per-video uploads, keyed by the video's file path. Each method looks up the shared
 * FileUploader for that path through FileUploaderFactory, which creates one on first request. This
 * means progress, cancel and handler updates reach the same uploader that started the transfer.
 * uploadFileToAmazonS3 fetches a pre-signed URL for the file and passes it, with the handler, to
 * that uploader. videoDataManager and videoServices are filled in by the subclass.
 */
package com.beltevik.propelit.commons.ftp;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.VideoDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.rest.consumer.VideoServices;

public class AmazonS3Manager {

    private FileUploaderFactory fileUploaderFactory = FileUploaderFactory.getInstance();

    protected VideoDataManager videoDataManager;

    protected VideoServices videoServices;

    public void cancelCurrentUploadProcess(Video video) {
        try {
            fileUploaderFactory.getFileUploader(video.getVideoPath()).cancelUploading();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>cancelCurrentUploadProcess", e);
        }
    }

    /**
     * getFileUploader creates an uploader when none exists, so asking about an unknown video
     * registers a fresh uploader that reports 0. Check isFileUploaderCreatedBefore first to avoid
     * that.
     */
    public int getCurrentUploadProgress(Video video) {
        return fileUploaderFactory.getFileUploader(video.getVideoPath()).getCurrentUploadProgress();
    }

    public boolean isFileUploaderCreatedBefore(Video video) {
        return fileUploaderFactory.isFileCreated(video.getVideoPath());
    }

    public void updateFTPHandler(FTPHandler handler, Video video) {
        fileUploaderFactory.getFileUploader(video.getVideoPath()).updateFTPHandler(handler);
    }

    public void uploadFileToAmazonS3(VideoQueueItem videoQueueItem, FTPHandler handler) {
        try {

            Logger.debug(getClass().getName() + "--> uploadFileToAmazonS3 +" + videoQueueItem.getVideo().getVideoPath());
            // The queue is marked busy before the URL request, and nothing in this method sets the
            // flag back, including the catch path.
            MyApplication.setQueueBusy(true);
            FileUploader fileuploader = fileUploaderFactory.getFileUploader(videoQueueItem.getVideo().getVideoPath());

            // The URL is requested with the value StringUtil derives from the path, while the
            // uploader itself reads the full local path.
            String preSignedURL = videoServices.loadPreSignedURLForVideo(StringUtil.getFileNameFromPath(videoQueueItem.getVideo().getVideoPath()));

            // This call blocks until the transfer ends, because FileUploader waits on its task, so
            // this thread is held for the whole upload.
            fileuploader.uploadFile(preSignedURL, handler);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>uploadFileToAmazonS3", e);
        }

    }
}
