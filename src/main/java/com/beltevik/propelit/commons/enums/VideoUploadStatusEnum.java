/*
 * Lists a video's upload states, each with a numeric code from 0 to 4 that Video compares to
 * decide whether a status change is reported.
 */
package com.beltevik.propelit.commons.enums;

import java.io.Serializable;

public enum VideoUploadStatusEnum implements Serializable {
    IDLE_DEFAULT(0),
    UPLOADING(1),
    WAITING_IN_QUEUE(2),
    SUBMITTING_TO_SERVER(3),
    SUBMITTED(4);

    private int uploadStatus;

    VideoUploadStatusEnum(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }
}
