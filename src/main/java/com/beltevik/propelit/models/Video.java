/*
 * Video is a serializable model for one video, holding its title, paths, share link, creation
 * time, approval and download flags, and selected tags. Video does not override equals, so two
 * instances with the same id are still different objects to collections.
 */
package com.beltevik.propelit.models;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Video implements Serializable {
	private boolean approved, downloadable;
	private String ctime, duration, mp4Path, shareUrl, thumbnail120x90Path, thumbnail480x360Path, title;
	private int id;
	/**
	 * This list is reached through getSelectedTags and setSelectedTags. The stored reference is
	 * returned as it is, and it is null until set.
	 */
	private List<VideoTag> tags;

	public String getCtime() {
		return ctime;
	}

	/**
	 * Return duration if it has value else returns zero
	 * 
	 * @return String
	 */
	public String getDuration() {
		// Only null becomes "0". An empty string is returned unchanged, so callers that parse the
		// result must handle "" themselves.
		return duration == null ? "0" : duration;
	}

	public int getId() {
		return id;
	}

	public String getMp4Path() {
		return mp4Path;
	}

	/**
	 * The getter returns the tags field directly, so changes made to the returned list also change
	 * this video's tags.
	 */
	public List<VideoTag> getSelectedTags() {
		return tags;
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

	public boolean isApproved() {
		return approved;
	}

	public boolean isDownloadable() {
		return downloadable;
	}

	public void setApproved(final boolean pApproved) {
		this.approved = pApproved;
	}

	public void setCtime(final String pCtime) {
		this.ctime = pCtime;
	}

	public void setDownloadable(final boolean pDownloadable) {
		this.downloadable = pDownloadable;
	}

	public void setDuration(final String pDuration) {
		this.duration = pDuration;
	}

	public void setId(final int pId) {
		this.id = pId;
	}

	public void setMp4Path(final String pMp4Path) {
		this.mp4Path = pMp4Path;
	}

	public void setSelectedTags(final List<VideoTag> pTags) {
		this.tags = pTags;
	}

	public void setShareUrl(final String pShareUrl) {
		this.shareUrl = pShareUrl;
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
