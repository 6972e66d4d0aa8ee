/*
 * Sends video requests through the REST client and reduces each reply to a small result: a URL
 * string, a tag list, a status or a boolean. Exceptions are logged and turned into null or false.
 * Nothing here reads or writes a cache. Only submission reports to GTM, sending both a debug event
 * and an upload-outcome event.
 */
package com.beltevik.propelit.rest.consumer;

import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.PreSignedUrl;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.post_requests.SubmitVideoRequest;
import com.beltevik.propelit.rest.post_requests.UpdateVideoTagsRequest;
import com.beltevik.propelit.rest.response.ListResponse;
import com.beltevik.propelit.rest.response.ObjectResponse;
import com.beltevik.propelit.rest.response.ResponseStatus;
import com.beltevik.propelit.rest.response.ResponseWrapper;

import java.util.List;

public class VideoServices extends BaseService {


    /**
     * The URL is returned only when the response, its status and its data are all present and the
     * status id is 1; any gap gives null.
     */
    public String loadPreSignedURLForVideo(String fileName) {
        try {
            ObjectResponse<PreSignedUrl> preSignedUrlObjectResponse = getRestClient().loadPreSignedURL(fileName);
            if (preSignedUrlObjectResponse != null && preSignedUrlObjectResponse.getStatus() != null &&
                    preSignedUrlObjectResponse.getStatus().getId() == 1 && preSignedUrlObjectResponse.getData() != null) {
                return preSignedUrlObjectResponse.getData().getPreSignedUrl();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadPreSignedURLForVideo", e);
        }
        return null;
    }

    /**
     * start and limit are passed through unchanged. Null means failure, which differs from an empty
     * page.
     */
    public List<VideoTag> loadVideoTags(int start, int limit) {
        try {
            ListResponse<VideoTag> tagListResponse = getRestClient().loadVideoTags(start, limit);
            if (tagListResponse != null && tagListResponse.getStatus().getId() == 1) {
                return tagListResponse.getData();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadVideoTags", e);
        }
        return null;
    }

    public ResponseStatus submitVideo(Video video) {
        try {
            SubmitVideoRequest submitVideoRequest = new SubmitVideoRequest(video);
            ResponseWrapper submitVideoResponse =null;
            // Videos flagged isFromPhotographer go to the anonymous submit endpoint and all others
            // to the regular one; both receive the same request body.
            if (video.isFromPhotographer()) {
                submitVideoResponse = getRestClient().submitVideoAnonymous(submitVideoRequest);
            } else {
                submitVideoResponse = getRestClient().submitVideo(submitVideoRequest);
            }
            ResponseStatus status = submitVideoResponse.getStatus();
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoServices.class + "==>submitVideo: " + status.getId());
            // The upload event records true only for status id 1, while the status itself is
            // returned unchanged for any id.
            GoogleTagManagerUtil.trackUploadedVideoEvent(status.getId() == 1 ? true : false);
            return status;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>submitVideo", e);
        }
        return null;
    }

    /**
     * True only for status id 1. Any other status and a thrown exception both give false, so
     * callers cannot tell them apart.
     */
    public boolean updateVideoTags(int videoServerId, List<Integer> tagsIds) {
        try {
            UpdateVideoTagsRequest updateVideoRequest = new UpdateVideoTagsRequest(videoServerId, tagsIds);
            ResponseWrapper response = getRestClient().updateVideoTags(updateVideoRequest);
            return response.getStatus().getId() == 1;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateVideoTags", e);
        }
        return false;
    }

}
