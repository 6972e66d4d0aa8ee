/*
 * Declares the client contract for the backend's HTTP calls: account login, registration and
 * logout, loading clients, configurations, groups, requests, campaigns, tags and videos, and
 * submitting videos. Each call returns an ObjectResponse that wraps one value or a ListResponse
 * that wraps a list. In RestClient_, setRootUrl supplies the base that every path is appended to,
 * so it must be called before any request. setHeader and getHeader keep a name-to-value map.
 */
package com.beltevik.propelit.rest.client;

import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Campaign;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.models.PreSignedUrl;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.Video;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.models.app_config.AppConfiguration;
import com.beltevik.propelit.models.app_config.AppVersion;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;
import com.beltevik.propelit.rest.post_requests.BaseLoginRequest;
import com.beltevik.propelit.rest.post_requests.LoginRequest;
import com.beltevik.propelit.rest.post_requests.LogoutRequest;
import com.beltevik.propelit.rest.post_requests.RegistrationRequest;
import com.beltevik.propelit.rest.post_requests.SocialLoginRequest;
import com.beltevik.propelit.rest.post_requests.SubmitVideoRequest;
import com.beltevik.propelit.rest.post_requests.TokenLoginRequest;
import com.beltevik.propelit.rest.post_requests.UpdateVideoTagsRequest;
import com.beltevik.propelit.rest.response.ListResponse;
import com.beltevik.propelit.rest.response.ObjectResponse;
import com.beltevik.propelit.rest.response.ResponseStatus;

import org.springframework.util.MultiValueMap;

public interface RestClient {

    String getHeader(String name);

    /**
     * Takes form fields as a MultiValueMap rather than a request object, and RestClient_ sends
     * them as a form body.
     */
    ObjectResponse<String> forgotPassword(MultiValueMap<String, String> params);

    ObjectResponse<AppVersion> loadAppVersion();

    ObjectResponse<AppConfiguration> loadApplicationConfiguration(String clientCode, int screenWidth, int screenHeight, String deviceType);

    /**
     * RestClient_ sends start and limit under the query names s and l, alongside requestId.
     */
    ListResponse<Campaign> loadCampaigns(int requestId, int start, int limit);

    ObjectResponse<Client> loadClientByCode(String clientCode, int screenWidth, int screenHeight, String deviceType, String deviceId);

    ListResponse<Group> loadGroups();

    ObjectResponse<PreSignedUrl> loadPreSignedURL(String fileName);

    ObjectResponse<Request> loadRequestById(String requestId);

    ListResponse<Request> loadRequests();

    ListResponse<SuperRequestsLinkStep> loadSuperRequestsLinkSteps(String superLinkId);

    ListResponse<Video> loadUserUploadedVideos(long accountId);

    ListResponse<VideoTag> loadVideoTags(int start, int limit);

    ListResponse<Group> loadVideographerGroups();

    ObjectResponse<Account> login(LoginRequest request);

    ObjectResponse<Account> loginByToken(TokenLoginRequest request);

    /**
     * Takes the same request type as loginWithGoogle, and in RestClient_ both post to one
     * endpoint.
     */
    ObjectResponse<Account> loginWithFacebook(SocialLoginRequest request);

    ObjectResponse<Account> loginWithGoogle(SocialLoginRequest request);

    ObjectResponse<String> logout(LogoutRequest request);

    ObjectResponse<Account> register(RegistrationRequest request);

    /**
     * Returns a raw ObjectResponse with no declared payload type, unlike the calls that return
     * Account.
     */
    ObjectResponse registerDeviceToken(BaseLoginRequest request);

    ObjectResponse<Account> registerWithSocial(RegistrationRequest request);

    void setHeader(String name, String value);

    void setRootUrl(String rootUrl);

    ObjectResponse<ResponseStatus> submitVideo(SubmitVideoRequest request);

    ObjectResponse<ResponseStatus> submitVideoAnonymous(SubmitVideoRequest request);

    ObjectResponse<Account> updateAccount(RegistrationRequest request);

    /**
     * Raw ObjectResponse, as with registerDeviceToken.
     */
    ObjectResponse updateVideoTags(UpdateVideoTagsRequest request);

}
