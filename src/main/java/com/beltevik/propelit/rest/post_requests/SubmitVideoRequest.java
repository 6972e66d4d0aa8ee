/*
 * Flattens a recorded video's metadata into form fields, each value a single string, for
 * submitting the video. Unlike the login requests it carries no device fields, and optional groups
 * of fields are added only when their data is present.
 */
package com.beltevik.propelit.rest.post_requests;

import com.google.gson.Gson;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.StringUtil;

import org.springframework.util.LinkedMultiValueMap;

public class SubmitVideoRequest extends LinkedMultiValueMap<String, String> {
    public SubmitVideoRequest(Video video) {

        // Only the file name is sent, not the full local path.
        String fileName = StringUtil.getFileNameFromPath(video.getVideoPath());

        Logger.debug("Title = = " + video.getTitle() + " and FileName = = " + fileName + " and AccountID = = " + MyApplication.getAccountId()
                + " and Duration = = " + video.getDuration() + " and IssueID = = " + video.getIssueId());
        add("title", video.getTitle());
        add("fileName", fileName);
        add("accountId", "" + MyApplication.getAccountId());
        add("duration", video.getDuration());
        // The video's issue id is sent under the key requestId.
        add("requestId", video.getIssueId());
        add("recordDateTime", video.getCtime());
        add("latitude", String.valueOf(video.getLatitude()));
        add("longitude", String.valueOf(video.getLongitude()));
        // The name and email fields are sent only for videos marked as coming from a photographer.
        if (video.isFromPhotographer()) {
            add("accountFirstName", video.getFirstName());
            add("accountLastName", video.getLastName());
            add("accountEmail", video.getEmail());
        }
        if (StringUtil.isNotEmpty(video.getSuperLinkId())) {
            add("superLinkId", video.getSuperLinkId());
        }

        Gson gson = new Gson();

        // Lists are sent as JSON arrays; a null or empty list leaves its key out entirely rather
        // than sending an empty array.
        if (video.getRequestFieldList() != null && (!video.getRequestFieldList().isEmpty())) {
            add("requestFields", gson.toJson(video.getRequestFieldList()));
        }
        if (video.getSelectedTagsIds() != null && (!video.getSelectedTagsIds().isEmpty())) {
            add("tagsIds", gson.toJson(video.getSelectedTagsIds()));
        }
    }
}
