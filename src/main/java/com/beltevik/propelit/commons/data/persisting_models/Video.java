/*
 * Holds one recorded video tied to a request, with its file path, creation time, thumbnail,
 * duration, location, tags, submitter details and upload state, and is Serializable so it can be
 * stored and restored. The constructor fills most fields from the file and app state at capture
 * time, and setters supply the rest. Identity rests on path plus creation time, which equals and
 * hashCode share, while ordering parses the creation time. Changing the upload status through its
 * setter can notify a listener, which is transient and so must be set again after deserialization.
 */
package com.beltevik.propelit.commons.data.persisting_models;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.camera.MP4ParserUtils;
import com.beltevik.propelit.commons.enums.VideoUploadStatusEnum;
import com.beltevik.propelit.commons.ftp.VideoUploadStatusChangeListener;
import com.beltevik.propelit.commons.utils.DateUtil;
import com.beltevik.propelit.commons.utils.StorageUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.RequestField;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Video implements Serializable, Comparable<Video> {
    private String videoPath;
    private String issueId;
    /**
     * A UTC timestamp string in DateUtil.SERVER_DATE_FORMAT; compareTo parses it back with that
     * same format, so a value set in any other format makes the video compare as equal to every
     * other.
     */
    private String ctime;
    private String superLinkId;
    private String duration;
    private String title;
    private String videoThumbnailPath;
    private VideoUploadStatusEnum videoUploadStatusEnum;
    /**
     * Not serialized, so a restored Video has no listener and reports no status changes until one
     * is set again.
     */
    private transient VideoUploadStatusChangeListener videoUploadStatusChangeListener;
    private List<Integer> tagsIds;
    private double latitude;
    private double longitude;
    private String firstName;
    private String lastName;
    private String email;
    private int transferObserverID;
    private boolean deleted;
    private boolean submitted;
    private boolean uploadRequested;
    private List<RequestField> requestFieldList;

    public Video(String videoPath,
                 Request request,
                 String title) {
        this.videoPath = videoPath;
        // The request must be non-null; its numeric id is kept as text.
        this.issueId = String.valueOf(request.getRequestId());
        // The super link id is copied only when non-empty, so an empty one leaves the field null.
        if (StringUtil.isNotEmpty(request.getSuperLinkId())) {
            this.superLinkId = request.getSuperLinkId();
        }
        // Creation time is taken now, in UTC, in the server date format that compareTo later
        // parses.
        this.ctime = DateUtil.formatDateWithUTCTimeZone(new Date(), DateUtil.SERVER_DATE_FORMAT);
        this.title = title;
        // Thumbnail path and duration are both computed from the file at videoPath while
        // constructing.
        this.videoThumbnailPath = StorageUtils.storeImage(videoPath);
        this.duration = String.valueOf(MP4ParserUtils.getVideoDuration(videoPath));
        this.videoUploadStatusEnum = VideoUploadStatusEnum.IDLE_DEFAULT;
        // When no user location is available, latitude and longitude keep their default of 0.0.
        if (MyApplication.getUserLocation() != null) {
            this.latitude = MyApplication.getUserLocation().latitude;
            this.longitude = MyApplication.getUserLocation().longitude;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Null or any non-Video object is never equal.
        if (!(obj instanceof Video)) return false;
        Video videoObj = (Video) obj;
        // Both paths and both creation times must be non-empty and match, so a video with an empty
        // path or ctime is not equal even to itself; two videos at the same path with different
        // ctimes are distinct.
        return StringUtil.isNotEmpty(getVideoPath())
                && StringUtil.isNotEmpty(videoObj.getVideoPath())
                && videoObj.getVideoPath().equals(getVideoPath())
                && StringUtil.isNotEmpty(getCtime())
                && StringUtil.isNotEmpty(videoObj.getCtime())
                && videoObj.getCtime().equals(getCtime());
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal videos share a hash code.
        return Objects.hash(getVideoPath(), getCtime());
    }

    @Override
    public int compareTo(Video obj) {
        try {
            Date currentVideoDate = DateUtil.getDateFromString(ctime, DateUtil.SERVER_DATE_FORMAT);
            Date objVideoDate = DateUtil.getDateFromString(obj.ctime, DateUtil.SERVER_DATE_FORMAT);
            // The newer video sorts first; videos of the same time count as equal
            return objVideoDate.compareTo(currentVideoDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when either creation time fails to parse; after the stack trace prints, the
        // pair counts as equal in sort order.
        return 0;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDuration() {
        return duration;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getLastName() {
        return lastName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<RequestField> getRequestFieldList() {
        return requestFieldList;
    }

    public List<Integer> getSelectedTagsIds() {
        return tagsIds;
    }

    public String getSuperLinkId() {
        return superLinkId;
    }

    public String getTitle() {
        return title;
    }

    public int getTransferObserverID() {
        return transferObserverID;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public VideoUploadStatusChangeListener getVideoUploadStatusChangeListener() {
        return videoUploadStatusChangeListener;
    }

    public VideoUploadStatusEnum getVideoUploadStatusEnum() {
        // A null stored status reads as IDLE_DEFAULT, which setVideoUploadStatusEnum relies on
        // when comparing.
        return this.videoUploadStatusEnum == null ? VideoUploadStatusEnum.IDLE_DEFAULT : this.videoUploadStatusEnum;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFromPhotographer() {
        // True only when first name, last name and email are all non-empty.
        return StringUtil.isNotEmpty(this.firstName) && StringUtil.isNotEmpty(this.lastName) && StringUtil.isNotEmpty(this.email);
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isUploadRequested() {
        return uploadRequested;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRequestFieldList(List<RequestField> requestFieldList) {
        this.requestFieldList = requestFieldList;
    }

    public void setSelectedTagsIds(List<Integer> tagsIds) {
        this.tagsIds = tagsIds;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setSuperLinkId(String superLinkId) {
        this.superLinkId = superLinkId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransferObserverID(int transferObserverID) {
        this.transferObserverID = transferObserverID;
    }

    public void setUploadRequested(boolean uploadRequested) {
        this.uploadRequested = uploadRequested;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public void setVideoUploadStatusChangeListener(VideoUploadStatusChangeListener videoUploadStatusChangeListener) {
        this.videoUploadStatusChangeListener = videoUploadStatusChangeListener;
    }

    public void setVideoUploadStatusEnum(VideoUploadStatusEnum videoUploadStatusEnum) {
        // Compares numeric codes, reading the old status through the getter so null counts as
        // IDLE_DEFAULT; the argument must be non-null because its code is read here.
        boolean isStatusChanged = getVideoUploadStatusEnum().getUploadStatus() != videoUploadStatusEnum.getUploadStatus();
        this.videoUploadStatusEnum = videoUploadStatusEnum;
        // The field is updated first, so the listener sees the new status; e.g. IDLE_DEFAULT (0)
        // to UPLOADING (1) notifies, while UPLOADING to UPLOADING does not.
        if (getVideoUploadStatusChangeListener() != null && isStatusChanged) {
            getVideoUploadStatusChangeListener().onStatusChanged(this);
        }
    }
}
