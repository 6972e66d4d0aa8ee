/*
 * Implements RestClient over one shared Spring RestTemplate. Each call builds its URL by appending
 * a fixed service path to rootUrl, sends it through exchange with GET, POST or PUT, and returns
 * the deserialized body. Read calls fill {placeholders} in the path from a map of query values,
 * and write calls wrap the request object as the body of an HttpEntity. The constructor sets the
 * converters, interceptor and request factory, and every later call uses them. setRootUrl must run
 * before the first request.
 */
package com.beltevik.propelit.rest.client;

import android.content.Context;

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
import com.beltevik.propelit.rest.HttpBasicAuthenticatorInterceptor;
import com.beltevik.propelit.rest.RestRequestFactory;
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

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import java.util.ArrayList;
import java.util.HashMap;

public final class RestClient_ implements RestClient {

    /**
     * Filled by setHeader and read by getHeader. A later put with the same name replaces the
     * earlier value, and a name never set reads back as null.
     */
    private HashMap<String, String> availableHeaders = new HashMap<>();

    /**
     * Prefix for every request path. It should hold scheme and host with no trailing slash,
     * because concat appends the path's leading slash directly: a rootUrl R and login give
     * R/account-service/v3/login.
     */
    private String rootUrl = "";

    /**
     * Shared by every call, so the converters and interceptor set in the constructor apply to all
     * requests made through this instance.
     */
    private RestTemplate restTemplate = new RestTemplate();

    /**
     * Configures the shared template once, before any call can run: body converters, one
     * interceptor, and the factory RestTemplate uses to create each outgoing request.
     */
    public RestClient_(Context context) {

        // message converters for request and response bodies
        this.restTemplate.getMessageConverters().clear();
        // The default converters are cleared first, so only these three remain, tried in this
        // order. A MultiValueMap body such as forgotPassword's params is written as form data,
        // String bodies as text, and all other request and response objects go through Gson as
        // JSON.
        this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh ArrayList is installed first, so the list that the next add changes is mutable.
        this.restTemplate.setInterceptors(new ArrayList<>());
        this.restTemplate.getInterceptors().add(new HttpBasicAuthenticatorInterceptor());
        this.restTemplate.setRequestFactory(new RestRequestFactory());

    }

    /**
     * Posts params as a form body. The entity carries no headers, so the form converter sets the
     * content type. Unlike the other account paths, this one has no version segment.
     */
    public ObjectResponse<String> forgotPassword(MultiValueMap<String, String> params) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(params, null);
        // The anonymous ParameterizedTypeReference keeps the full generic type at run time, so
        // Gson builds the payload as the declared element type. exchange throws on error statuses,
        // and getBody returns null when the reply has no body.
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/forgotPassword"),
                   org.springframework.http.HttpMethod.POST,
                   httpEntity,
                   new ParameterizedTypeReference<ObjectResponse<String>>() { }).getBody();

    }

    public String getHeader(String name) {

        return availableHeaders.get(name);

    }

    /**
     * GET with a null entity and no query variables, so the path is sent exactly as written.
     */
    public ObjectResponse<AppVersion> loadAppVersion() {

        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v4/loadAppVersion"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ObjectResponse<AppVersion>>() { }).getBody();

    }

    /**
     * Each map key matches one {placeholder} in the template, values are encoded on expansion, and
     * put order does not matter. For example, clientCode C, width 1080, height 1920 and deviceType
     * D give clientCode=C&screenWidth=1080&screenHeight=1920&deviceType=D.
     */
    public ObjectResponse<AppConfiguration> loadApplicationConfiguration(String clientCode, int screenWidth, int screenHeight, String deviceType) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("deviceType", deviceType);
        urlVariables.put("screenWidth", Integer.valueOf(screenWidth));
        urlVariables.put("clientCode", clientCode);
        urlVariables.put("screenHeight", Integer.valueOf(screenHeight));
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v4/loadConfiguration?clientCode={clientCode}&screenWidth={screenWidth}&screenHeight={screenHeight}&deviceType={deviceType}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ObjectResponse<AppConfiguration>>() { },
                urlVariables).getBody();

    }

    /**
     * start and limit go out under the short names s and l, so loadCampaigns(7, 0, 20) requests
     * requestId=7&s=0&l=20.
     */
    public ListResponse<Campaign> loadCampaigns(int requestId, int start, int limit) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("s", Integer.valueOf(start));
        urlVariables.put("requestId", Integer.valueOf(requestId));
        urlVariables.put("l", Integer.valueOf(limit));
        return (ListResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v3/loadCampaigns?requestId={requestId}&s={s}&l={l}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ListResponse<Campaign>>() { },
                urlVariables).getBody();

    }

    /**
     * The same four query values as loadApplicationConfiguration plus deviceId. All five keys are
     * put because template expansion throws when a placeholder has no entry in the map.
     */
    public ObjectResponse<Client> loadClientByCode(String clientCode, int screenWidth, int screenHeight, String deviceType, String deviceId) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("deviceType", deviceType);
        urlVariables.put("screenWidth", Integer.valueOf(screenWidth));
        urlVariables.put("clientCode", clientCode);
        urlVariables.put("screenHeight", Integer.valueOf(screenHeight));
        urlVariables.put("deviceId", deviceId);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v4/loadClientByCode?clientCode={clientCode}&screenWidth={screenWidth}&screenHeight={screenHeight}&deviceType={deviceType}&deviceId={deviceId}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ObjectResponse<Client>>() { },
                urlVariables).getBody();

    }

    /**
     * No variables; this and the other group and request lists use v3 paths, while configuration
     * and client lookups use v4.
     */
    public ListResponse<Group> loadGroups() {

        return (ListResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v3/loadGroups"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ListResponse<Group>>() { }).getBody();

    }

    /**
     * Requests a PreSignedUrl for fileName from getPutUrl. The name goes in as a template
     * variable, so characters such as spaces are encoded rather than spliced into the URL raw.
     */
    public ObjectResponse<PreSignedUrl> loadPreSignedURL(String fileName) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("fileName", fileName);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/video-service/v3/getPutUrl?fileName={fileName}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ObjectResponse<PreSignedUrl>>() { },
                urlVariables).getBody();

    }

    /**
     * requestId is a String here, while loadCampaigns takes an int; both expand to the same text
     * in the query.
     */
    public ObjectResponse<Request> loadRequestById(String requestId) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("requestId", requestId);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v4/loadRequest?requestId={requestId}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ObjectResponse<Request>>() { },
                urlVariables).getBody();

    }

    public ListResponse<Request> loadRequests() {

        return (ListResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v3/loadRequests"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ListResponse<Request>>() { }).getBody();

    }

    /**
     * Returns the list of steps for one superLinkId, read as a ListResponse rather than a single
     * object.
     */
    public ListResponse<SuperRequestsLinkStep> loadSuperRequestsLinkSteps(String superLinkId) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("superLinkId", superLinkId);
        return (ListResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v4/loadSuperLink?superLinkId={superLinkId}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ListResponse<SuperRequestsLinkStep>>() { },
                urlVariables).getBody();

    }

    /**
     * accountId is boxed as a Long, so ids beyond int range expand intact.
     */
    public ListResponse<Video> loadUserUploadedVideos(long accountId) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("accountId", Long.valueOf(accountId));
        return (ListResponse) restTemplate.exchange(rootUrl.concat("/video-service/v3/loadUploadedVideos?accountId={accountId}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ListResponse<Video>>() { },
                urlVariables).getBody();

    }

    /**
     * Uses the same s and l paging names as loadCampaigns; for example, loadVideoTags(0, 50)
     * requests s=0&l=50.
     */
    public ListResponse<VideoTag> loadVideoTags(int start, int limit) {

        HashMap urlVariables = new HashMap();
        urlVariables.put("s", Integer.valueOf(start));
        urlVariables.put("l", Integer.valueOf(limit));
        return (ListResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v4/loadTag?s={s}&l={l}"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ListResponse<VideoTag>>() { },
                urlVariables).getBody();

    }

    public ListResponse<Group> loadVideographerGroups() {

        return (ListResponse) restTemplate.exchange(rootUrl.concat("/client-group-service/v3/loadVideographerGroups"),
                org.springframework.http.HttpMethod.GET,
                null,
                new ParameterizedTypeReference<ListResponse<Group>>() { }).getBody();

    }

    /**
     * The request object becomes the JSON body through Gson. Null headers in the HttpEntity let
     * the converter choose the content type.
     */
    public ObjectResponse<Account> login(LoginRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/login"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<Account>>() { }).getBody();

    }

    public ObjectResponse<Account> loginByToken(TokenLoginRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/loginByToken"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<Account>>() { }).getBody();

    }

    /**
     * Facebook and Google both post to loginWithSocial, so anything that tells the server which
     * provider was used has to travel inside the SocialLoginRequest body.
     */
    public ObjectResponse<Account> loginWithFacebook(SocialLoginRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/loginWithSocial"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<Account>>() { }).getBody();

    }

    public ObjectResponse<Account> loginWithGoogle(SocialLoginRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/loginWithSocial"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<Account>>() { }).getBody();

    }

    /**
     * Returns ObjectResponse<String>, not an Account, unlike the login calls.
     */
    public ObjectResponse<String> logout(LogoutRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/logout"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<String>>() { }).getBody();

    }

    public ObjectResponse<Account> register(RegistrationRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/register"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<Account>>() { }).getBody();

    }

    /**
     * Passes ObjectResponse.class instead of a type reference, so Gson receives no element type
     * for the payload and the result is a raw ObjectResponse.
     */
    public ObjectResponse registerDeviceToken(BaseLoginRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v4/register-device-token"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                ObjectResponse.class).getBody();

    }

    /**
     * Posts the same RegistrationRequest type as register, but to registerWithSocial.
     */
    public ObjectResponse<Account> registerWithSocial(RegistrationRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/registerWithSocial"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<Account>>() { }).getBody();

    }

    public void setHeader(String name, String value) {

        availableHeaders.put(name, value);

    }

    /**
     * Each method reads rootUrl when it is called, so a change here applies from the next request
     * on.
     */
    public void setRootUrl(String rootUrl) {

        this.rootUrl = rootUrl;

    }

    /**
     * Same body type as submitVideoAnonymous; only the path differs (uploadVideo versus
     * uploadAnonymousVideo).
     */
    public ObjectResponse<ResponseStatus> submitVideo(SubmitVideoRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/video-service/v3/uploadVideo"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<ResponseStatus>>() { }).getBody();

    }

    public ObjectResponse<ResponseStatus> submitVideoAnonymous(SubmitVideoRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/video-service/v3/uploadAnonymousVideo"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<ResponseStatus>>() { }).getBody();

    }

    /**
     * Reuses RegistrationRequest as the body, posted to updateAccount, and returns the Account
     * from the reply.
     */
    public ObjectResponse<Account> updateAccount(RegistrationRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/account-service/v3/updateAccount"),
                org.springframework.http.HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ObjectResponse<Account>>() { }).getBody();

    }

    /**
     * The only call that uses PUT. Like registerDeviceToken, it reads the reply as a raw
     * ObjectResponse with no payload type.
     */
    public ObjectResponse updateVideoTags(UpdateVideoTagsRequest request) {

        org.springframework.http.HttpEntity httpEntity = new org.springframework.http.HttpEntity<Object>(request, null);
        return (ObjectResponse) restTemplate.exchange(rootUrl.concat("/video-service/v3/updateVideoTags"),
                org.springframework.http.HttpMethod.PUT,
                httpEntity,
                ObjectResponse.class).getBody();

    }

}
