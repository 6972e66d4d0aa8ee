/*
 * Pairs a Video with the FTPHandler that should receive its upload events; the handler may be left
 * unset and attached later.
 */
package com.beltevik.propelit.commons.ftp;

import com.beltevik.propelit.commons.data.persisting_models.Video;

public class VideoQueueItem {

    private Video video;
    private FTPHandler ftpHandler;

    public VideoQueueItem(Video video, FTPHandler ftpHandler) {
        this.video = video;
        this.ftpHandler = ftpHandler;
    }

    public VideoQueueItem(Video video) {
        this.video = video;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoQueueItem))
            return false;

        VideoQueueItem otherVideoQueueItem = (VideoQueueItem) o;
        // Equality depends only on the video. Two items for the same video with different handlers
        // are equal, and two items with null videos are equal.
        return (this.getVideo() == null && otherVideoQueueItem.getVideo() == null)
                || (this.getVideo() != null && this.getVideo().equals(otherVideoQueueItem.getVideo()));
    }

    public FTPHandler getFtpHandler() {
        return ftpHandler;
    }

    public Video getVideo() {
        return video;
    }

    public void setFtpHandler(FTPHandler ftpHandler) {
        this.ftpHandler = ftpHandler;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Throws NullPointerException when the video is null.
        return getVideo().getVideoPath() + " - - - " + getVideo().getCtime();
    }
}
