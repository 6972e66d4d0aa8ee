/*
 * Resolves video screen colors and two user-facing messages from optional configured strings.
 * Colors fall back to color resources and messages to string resources whenever
 * StringUtil.isNotEmpty rejects the stored value. A configured message is returned as is, with no
 * formatting.
 */
package com.beltevik.propelit.models.app_config;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.io.Serializable;

public class VideosScreensConfigs implements Serializable {

    private String durationTextColor;
    private String iconsColor;
    private String uploadProgressColor;
    /**
     * The two message fields hold display text rather than colors; their getters return a string
     * resource in place of a null or empty value.
     */
    private String successVideoUploadMsg;
    private String faceDetectionContentMessage;

    public int getDurationTextColor() {
        // Falls back to the video duration text color resource when the field is null or empty.
        return StringUtil.isNotEmpty(durationTextColor) ? ResourcesUtil.getColorFromHex(durationTextColor) : ResourcesUtil.loadColorByResId(R.color.video_duration_text_color);
    }

    public String getFaceDetectionContentMessage() {
        // A configured message is returned unchanged; otherwise the face detection message string
        // resource is loaded.
        return StringUtil.isNotEmpty(faceDetectionContentMessage) ? faceDetectionContentMessage : ResourcesUtil.loadStringByResId(R.string.face_detection_message);
    }

    public int getIconsColor() {
        return StringUtil.isNotEmpty(iconsColor) ? ResourcesUtil.getColorFromHex(iconsColor) : ResourcesUtil.loadColorByResId(R.color.video_icons_color);
    }

    public String getSuccessVideoUploadMsg() {
        // Falls back to the success upload string resource, so callers always receive whatever
        // text that resource holds.
        return StringUtil.isNotEmpty(successVideoUploadMsg) ? successVideoUploadMsg : ResourcesUtil.loadStringByResId(R.string.success_video_upload_msg);
    }

    public int getUploadProgressColor() {
        // Falls back to the upload progress color resource; it is separate from
        // CommonConfigs.getProgressColor.
        return StringUtil.isNotEmpty(uploadProgressColor) ? ResourcesUtil.getColorFromHex(uploadProgressColor) : ResourcesUtil.loadColorByResId(R.color.video_upload_progress_color);
    }

    public void setDurationTextColor(String durationTextColor) {
        this.durationTextColor = durationTextColor;
    }

    public void setFaceDetectionContentMessage(String faceDetectionContentMessage) {
        this.faceDetectionContentMessage = faceDetectionContentMessage;
    }

    public void setIconsColor(String iconsColor) {
        this.iconsColor = iconsColor;
    }

    public void setSuccessVideoUploadMsg(String successVideoUploadMsg) {
        this.successVideoUploadMsg = successVideoUploadMsg;
    }

    public void setUploadProgressColor(String uploadProgressColor) {
        this.uploadProgressColor = uploadProgressColor;
    }
}
