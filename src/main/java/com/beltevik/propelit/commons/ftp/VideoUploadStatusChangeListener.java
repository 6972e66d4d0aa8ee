/*
 * Callback that receives a Video whose upload status has changed; like FTPHandler, it is
 * Serializable.
 */
package com.beltevik.propelit.commons.ftp;

import com.beltevik.propelit.commons.data.persisting_models.Video;

import java.io.Serializable;

public interface VideoUploadStatusChangeListener extends Serializable {


    public void onStatusChanged(Video video);

}
