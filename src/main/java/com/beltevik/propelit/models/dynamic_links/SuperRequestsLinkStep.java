/*
 * One step of a multi-request link: a request plus the thank-you message shown after recording.
 * Gson fills the step from the groupRequest and thankyouMessage fields. Equality and hashing go
 * only by the request id, so a step matches any other step whose request has the same nonzero id.
 */
package com.beltevik.propelit.models.dynamic_links;

import com.google.gson.annotations.SerializedName;

import com.beltevik.propelit.models.Request;

import java.io.Serializable;

public class SuperRequestsLinkStep implements Serializable {

    @SerializedName("groupRequest")
    private Request request;

    @SerializedName("thankyouMessage")
    private String postRecordMsg;

    /**
     * Has no serialized-name annotation, so Gson maps it by its own field name.
     */
    private String prevPostRecordMsg;


    public SuperRequestsLinkStep(Request request) {
        this.request = request;
    }

    public String getPostRecordMsg() {
        return postRecordMsg;
    }

    public String getPrevPostRecordMsg() {
        return prevPostRecordMsg;
    }

    public Request getRequest() {
        return request;
    }

    public void setPostRecordMsg(String postRecordMsg) {
        this.postRecordMsg = postRecordMsg;
    }

    public void setPrevPostRecordMsg(String prevPostRecordMsg) {
        this.prevPostRecordMsg = prevPostRecordMsg;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SuperRequestsLinkStep){
           SuperRequestsLinkStep step = (SuperRequestsLinkStep) obj;
            // A step is equal to itself; otherwise two steps are equal only when both requests
            // carry the same nonzero id.
            if (step == this)
                return true;
            // An id of 0 on either side never matches. Two distinct steps whose requests both have
            // id 0 are therefore unequal.
            if (getRequest().getRequestId()!=0 && step.getRequest().getRequestId()!=0){
                if (step.getRequest().getRequestId() == getRequest().getRequestId())
                    return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived from the request id alone, so steps that are equal by id hash alike; a null
        // request hashes to 0.
        return getRequest() != null ? (int) (getRequest().getRequestId() ^ (getRequest().getRequestId() >>> 32)) : 0;
    }
}
