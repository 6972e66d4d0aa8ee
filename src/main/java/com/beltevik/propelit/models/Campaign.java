/*
 * Campaign is a serializable model for one campaign, holding its text, image and video paths,
 * donation details and share link. Every field is set through its own setter, and a getter hands
 * it back unchanged. The one derived value is isVideo, which looks only at the MP4 path. A new
 * instance starts with every string null, both ids zero and showSocialRecordBtns false, and stays
 * that way until its setters are called.
 */
package com.beltevik.propelit.models;

import com.beltevik.propelit.commons.utils.StringUtil;

import java.io.Serializable;

public class Campaign implements Serializable {

    private long id;
    /**
     * The id of the related request is kept as a plain long with no link to a Request object, and
     * it stays 0 until setRequestId is called.
     */
    private long requestId;
    /**
     * None of these strings is checked or parsed here, so duration and ctime are stored and
     * returned exactly as they were set.
     */
    private String title, description, imagePath, thumbnail120x90Path,
            thumbnail480x360Path, mp4Path, duration, ctime, donationLink, donationTitle, shareUrl;
    private boolean showSocialRecordBtns;

    public String getCtime() {
        return ctime;
    }

    public String getDescription() {
        return description;
    }

    public String getDonationLink() {
        return donationLink;
    }

    public String getDonationTitle() {
        return donationTitle;
    }

    public String getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbnail120x90Path() {
        return thumbnail120x90Path;
    }

    public String getThumbnail480x360Path() {
        return thumbnail480x360Path;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowSocialRecordBtns() {
        return showSocialRecordBtns;
    }

    /**
     * The answer depends only on mp4Path, which is passed to StringUtil.isNotEmpty. Setting
     * imagePath or the thumbnails has no effect on it, so a campaign that has only images still
     * reports whatever that check returns for a null mp4Path.
     */
    public boolean isVideo() {
        return StringUtil.isNotEmpty(this.mp4Path);
    }

    public void setCtime(final String pCtime) {
        this.ctime = pCtime;
    }

    public void setDescription(final String pDescription) {
        this.description = pDescription;
    }

    public void setDonationLink(final String pDonationLink) {
        this.donationLink = pDonationLink;
    }

    public void setDonationTitle(final String pDonationTitle) {
        this.donationTitle = pDonationTitle;
    }

    public void setDuration(final String pDuration) {
        this.duration = pDuration;
    }

    public void setId(final long pId) {
        this.id = pId;
    }

    public void setImagePath(final String pImagePath) {
        this.imagePath = pImagePath;
    }

    public void setMp4Path(final String pMp4Path) {
        this.mp4Path = pMp4Path;
    }

    public void setRequestId(final long pRequestId) {
        this.requestId = pRequestId;
    }

    public void setShareUrl(final String pShareUrl) {
        this.shareUrl = pShareUrl;
    }

    public void setShowSocialRecordBtns(final boolean pShowSocialRecordBtns) {
        this.showSocialRecordBtns = pShowSocialRecordBtns;
    }

    public void setThumbnail120x90Path(final String pThumbnail120x90Path) {
        this.thumbnail120x90Path = pThumbnail120x90Path;
    }

    public void setThumbnail480x360Path(final String pThumbnail480x360Path) {
        this.thumbnail480x360Path = pThumbnail480x360Path;
    }

    public void setTitle(final String pTitle) {
        this.title = pTitle;
    }
}
