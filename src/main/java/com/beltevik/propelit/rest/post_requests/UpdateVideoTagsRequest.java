/*
 * Builds form fields naming the current account and a video by id, plus the tag ids as one Gson
 * JSON array string; for example, [3, 7] becomes "[3,7]".
 */
package com.beltevik.propelit.rest.post_requests;

import com.google.gson.Gson;

import com.beltevik.propelit.commons.MyApplication;

import org.springframework.util.LinkedMultiValueMap;

import java.util.List;

public class UpdateVideoTagsRequest extends LinkedMultiValueMap<String, String> {

    public UpdateVideoTagsRequest(int videoId, List<Integer> tagsList) {
        Gson gson = new Gson();
        add("accountId", String.valueOf(MyApplication.getAccountId()));
        add("videoId", String.valueOf(videoId));
        add("tagsIds", gson.toJson(tagsList));
    }
}
