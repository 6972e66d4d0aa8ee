/*
 * Request is a serializable model for one request, holding its title, description, dates, media
 * paths, talking points, input fields, camera orientation and recording window. Equality and
 * hashing use requestId. The derived getters work out the recording length, with a fallback taken
 * from resources, whether recording is open, and whether the camera should be vertical.
 */
package com.beltevik.propelit.models;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.enums.CameraOrientationEnum;
import com.beltevik.propelit.commons.utils.ResourcesUtil;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Request implements Serializable {

	private String cameraOrientation, endDate, requestDescription, requestPhotoPath, requestTitle, requestVideoThumbnail,
	        requestVideoUrl, startDate, superLinkId, uploadConfirmationMessage;
	private long requestId;
	private List<String> talkingPoints;
	private List<RequestField> requestFields;
	private boolean recordingEnded, recordingStarted;
	private int videoDuration;

	/**
	 * Indicates whether some other Request is "equal to" this Request based on
	 * Requests id.
	 */
	@Override
	public boolean equals(final Object pRequest) {
		if (!(pRequest instanceof Request))
			return false;

		final Request request = (Request) pRequest;
		// A request is equal to itself; otherwise only two nonzero, matching ids count as equal,
		// so a request with id 0 equals no other.
		if (request == this || getRequestId() != 0 && request.getRequestId() != 0 && request.getRequestId() == getRequestId())
			return true;

		return false;
	}

	@Override
	public int hashCode() {
		// The two 32-bit halves of the id are folded together with XOR. For example, requestId
		// 4294967298 (0x100000002) gives 1 XOR 2, which is 3. Equal ids therefore always give
		// equal hashes.
		return (int) (requestId ^ (requestId >>> 32));
	}

	public String getCameraOrientation() {
		return cameraOrientation;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getRequestDescription() {
		return requestDescription;
	}

	/**
	 * The stored list reference itself is returned, so changes made through it change this
	 * request. The value is null until setRequestFields is called.
	 */
	public List<RequestField> getRequestFields() {
		return requestFields;
	}

	public long getRequestId() {
		return requestId;
	}

	public String getRequestPhotoPath() {
		return requestPhotoPath;
	}

	public String getRequestTitle() {
		return requestTitle;
	}

	public String getRequestVideoThumbnail() {
		return requestVideoThumbnail;
	}

	public String getRequestVideoUrl() {
		return requestVideoUrl;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getSuperLinkId() {
		return superLinkId;
	}

	public List<String> getTalkingPoints() {
		return talkingPoints;
	}

	public String getUploadConfirmationMessage() {
		return uploadConfirmationMessage;
	}

	/**
	 * Returns the video's max duration, falling back to the default from
	 * resources when none is set.
	 */
	public int getVideoDuration() {
		// A stored value of zero or below triggers the fallback. The resource text is parsed with
		// Integer.valueOf, so if the resource held "60", a request with videoDuration 0 returns
		// 60. Text that is not numeric would throw NumberFormatException.
		return videoDuration <= 0 ? Integer.valueOf(ResourcesUtil.loadStringByResId(R.string.video_recording_max_duration))
		        : videoDuration;
	}

	/**
	 * Converts the video duration, which is in seconds, to milliseconds,
	 * adding one second.
	 * 
	 * @return (videoDuration + 1) in milliseconds
	 */
	public int getVideoDurationMilliSeconds() {
		// With a duration of 30 seconds this returns (30 + 1) * 1000, which is 31000.
		return (getVideoDuration() + 1) * 1000;
	}

	public boolean isRecordingEnabled() {
		// Recording is open only between the start and the end. A request with started true and
		// ended true returns false, and so does one with neither flag set.
		return recordingStarted && !recordingEnded;
	}

	public boolean isRecordingEnded() {
		return recordingEnded;
	}

	public boolean isRecordingStarted() {
		return recordingStarted;
	}

	public boolean isVertical() {
		// The null check keeps equals from being called on null. Any value other than the VERTICAL
		// orientation string, including null, counts as not vertical.
		return cameraOrientation != null && cameraOrientation.equals(CameraOrientationEnum.VERTICAL.getOrientation());
	}

	public void setCameraOrientation(final String pCameraOrientation) {
		this.cameraOrientation = pCameraOrientation;
	}

	public void setEndDate(final String pEndDate) {
		this.endDate = pEndDate;
	}

	public void setRecordingEnded(final boolean pRecordingEnded) {
		this.recordingEnded = pRecordingEnded;
	}

	public void setRecordingStarted(final boolean pRecordingStarted) {
		this.recordingStarted = pRecordingStarted;
	}

	public void setRequestDescription(final String pRequestDescription) {
		this.requestDescription = pRequestDescription;
	}

	public void setRequestFields(final List<RequestField> pRequestFields) {
		this.requestFields = pRequestFields;
	}

	public void setRequestId(final long pRequestId) {
		this.requestId = pRequestId;
	}

	public void setRequestPhotoPath(final String pRequestPhotoPath) {
		this.requestPhotoPath = pRequestPhotoPath;
	}

	public void setRequestTitle(final String pRequestTitle) {
		this.requestTitle = pRequestTitle;
	}

	public void setRequestVideoThumbnail(final String pRequestVideoThumbnail) {
		this.requestVideoThumbnail = pRequestVideoThumbnail;
	}

	public void setRequestVideoUrl(final String pRequestVideoUrl) {
		this.requestVideoUrl = pRequestVideoUrl;
	}

	public void setStartDate(final String pStartDate) {
		this.startDate = pStartDate;
	}

	public void setSuperLinkId(final String pSuperLinkId) {
		this.superLinkId = pSuperLinkId;
	}

	public void setTalkingPoints(final List<String> pTalkingPoints) {
		this.talkingPoints = pTalkingPoints;
	}

	public void setUploadConfirmationMessage(final String pUploadConfirmationMessage) {
		this.uploadConfirmationMessage = pUploadConfirmationMessage;
	}

	public void setVideoDuration(final int pVideoDuration) {
		this.videoDuration = pVideoDuration;
	}

}
