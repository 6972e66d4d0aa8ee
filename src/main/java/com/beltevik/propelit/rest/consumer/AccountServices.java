/*
 * Runs the app's account requests through the REST client, sends a GTM debug event carrying each
 * response's status id, and logs any exception before returning null, false or nothing. Every call
 * that gets an account back passes the response to handleAccountData. On status id 1 that method
 * saves the user, reloads the application configuration through groupServices and migrates local
 * videos through videoDataManager; on status 3 or 7 it deletes stored user data. Logout does its
 * own clearing of user data, cached data, the Facebook token and the in-memory configuration. The
 * two collaborator fields and the REST client are filled in by AccountServices_, so instances
 * should be obtained from there.
 */
package com.beltevik.propelit.rest.consumer;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.data.VideoDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Video;
import com.beltevik.propelit.rest.post_requests.BaseLoginRequest;
import com.beltevik.propelit.rest.post_requests.LoginRequest;
import com.beltevik.propelit.rest.post_requests.LogoutRequest;
import com.beltevik.propelit.rest.post_requests.RegistrationRequest;
import com.beltevik.propelit.rest.post_requests.SocialLoginRequest;
import com.beltevik.propelit.rest.post_requests.TokenLoginRequest;
import com.beltevik.propelit.rest.response.ListResponse;
import com.beltevik.propelit.rest.response.ObjectResponse;
import com.beltevik.propelit.rest.response.ResponseStatus;
import com.beltevik.propelit.rest.response.ResponseWrapper;

import org.springframework.util.LinkedMultiValueMap;

public class AccountServices extends BaseService {

    /**
     * Both fields are set by AccountServices_ when the singleton is built and are used only inside
     * handleAccountData after a status-1 response.
     */
    GroupServices groupServices;
    VideoDataManager videoDataManager;

    /**
     * Applies an account response to local state and returns its status. Null comes back for a
     * null response or when any step throws; in the second case earlier steps, such as saving the
     * user, have already run.
     */
    private ResponseStatus handleAccountData(ObjectResponse<Account> response, boolean isRegister) {
        try {
            if (response != null) {
                ResponseStatus responseStatus = response.getStatus();
                // Order on status 1: save the account, optionally fire the registered-user event,
                // reload configuration, then migrate local videos.
                if (responseStatus.getId() == 1) {
                    Account account = response.getData();
                    Logger.debug("The Account Is : " + new Gson().toJson(account));
                    // save account
                    UserDataManager.saveUserDataAfterLogin(account);
                    //sending registered user event to GTM
                    if (isRegister)
                        GoogleTagManagerUtil.trackRegisteredUserEvent();
                    // load application configurations
                    groupServices.loadApplicationConfiguration();
                    // migrate with backend your current local videos
                    videoDataManager.migrateWithLoggedInAccount();
                } else if (responseStatus.getId() == 3 ||
                        responseStatus.getId() == 7) {
                    // clean all user data
                    UserDataManager.deleteUserData();
                }
                // Any status other than 1, 3 or 7 is returned with stored data left untouched.
                return responseStatus;
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>handleAccountData", e);
        }
        return null;
    }

    /**
     * Sends no request and returns null when StringUtil.isNotEmpty rejects the email. Otherwise
     * the email goes out as a multi-value map with the single key email, and the reply's status is
     * returned whatever its id.
     */
    public ResponseStatus forgetPassword(String email) {
        try {
            if (StringUtil.isNotEmpty(email)) {
                LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<>();
                params.add("email", email);
                ResponseWrapper forgotPasswordResponse = getRestClient().forgotPassword(params);
                ResponseStatus responseStatus = forgotPasswordResponse.getStatus();
                GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>forgetPassword: " + responseStatus.getId());
                return responseStatus;
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>forgetPassword", e);
        }
        return null;
    }

    /**
     * Requests the uploads for the account id held by MyApplication. The list response is returned
     * whatever its status, so callers must check it themselves; null comes back only when
     * something throws.
     */
    public ListResponse<Video> loadUserVideos() {
        try {
            ListResponse<Video> userVideos = getRestClient().loadUserUploadedVideos(MyApplication.getAccountId());
            Logger.debug("UPLOADED Video Response  = = = = = " + new Gson().toJson(userVideos));
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>loadUserVideos: " + userVideos.getStatus().getId());
            return userVideos;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadUserVideos", e);
        }
        return null;

    }

    /**
     * Returns the status as processed by handleAccountData, which saves the user on status 1. The
     * false argument keeps the registered-user event from firing. Null means the request or the
     * handling threw.
     */
    public ResponseStatus login(String userName, String password) {
        try {
            LoginRequest loginRequest = new LoginRequest(userName, password);
            ObjectResponse<Account> loginResponse = getRestClient().login(loginRequest);
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>login: " + loginResponse.getStatus().getId());
            return handleAccountData(loginResponse, false);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>login", e);
        }

        return null;
    }

    /**
     * The boolean reports whether the backend returned an existing account, not whether login
     * succeeded. Example: data with id 42 gives isNewAccount false, no registered-user event, and
     * a return of true. Missing data or an id of 0 or less gives isNewAccount true, so on status 1
     * the user is saved, the registered event fires, and the method returns false. An exception
     * also returns false.
     */
    public boolean loginWithFacebook(Account account) {
        boolean isNewAccount;
        try {
            SocialLoginRequest loginRequest = new SocialLoginRequest(account);
            ObjectResponse<Account> apiResponse = getRestClient().loginWithFacebook(loginRequest);
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>loginWithFacebook: " + apiResponse.getStatus().getId());
            isNewAccount = !(apiResponse != null && apiResponse.getData() != null && apiResponse.getData().getId() > 0);
            handleAccountData(apiResponse, isNewAccount);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loginWithFacebook", e);
            return false;
        }
        return !isNewAccount;
    }

    /**
     * Same flow as loginWithFacebook, but through the Google endpoint: false means either an
     * exception or a response without an account id above 0.
     */
    public boolean loginWithGoogle(Account account) {
        boolean isNewAccount;
        try {
            SocialLoginRequest loginRequest = new SocialLoginRequest(account);
            ObjectResponse<Account> apiResponse = getRestClient().loginWithGoogle(loginRequest);
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>loginWithGoogle: " + apiResponse.getStatus().getId());
            isNewAccount = !(apiResponse != null && apiResponse.getData() != null && apiResponse.getData().getId() > 0);
            handleAccountData(apiResponse, isNewAccount);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loginWithFacebook", e);
            return false;
        }
        return !isNewAccount;
    }

    /**
     * Exchanges a stored token for an account. The reply goes through handleAccountData, so status
     * 1 re-saves the user and reloads configuration exactly as a password login does.
     */
    public ResponseStatus loginWithToken(String token) {
        try {
            TokenLoginRequest loginRequest = new TokenLoginRequest(token);
            ObjectResponse<Account> loginResponse = getRestClient().loginByToken(loginRequest);
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>loginWithToken: " + loginResponse.getStatus().getId());
            return handleAccountData(loginResponse, false);

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loginWithToken", e);
        }
        return null;
    }

    /**
     * Local state is cleared only after the server answers with status 1. Any other status is
     * still returned, but user data, cache and configuration are kept.
     */
    public ResponseStatus logoutUser() {
        try {
            LogoutRequest logoutRequest = new LogoutRequest();
            ResponseWrapper logoutResponse = getRestClient().logout(logoutRequest);
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>logoutUser: " + logoutResponse.getStatus().getId());
            if (logoutResponse.getStatus().getId() == 1) {
                UserDataManager.deleteUserData();
                CachedDataManager.deleteAllCachedData();
                // Also clears the current Facebook SDK token, so a later social login has to
                // obtain a new one.
                AccessToken.setCurrentAccessToken(null);
                // Nulls the in-memory configuration; GroupServices.loadApplicationConfiguration
                // sets it again after the next login.
                MyApplication.setAppConfiguration(null);
            }
            return logoutResponse.getStatus();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>logoutUser", e);
        }
        return null;
    }

    /**
     * Passing true makes a status-1 response fire the GTM registered-user event after the new
     * account is saved.
     */
    public ResponseStatus register(Account account) {
        try {
            RegistrationRequest registerRequest = new RegistrationRequest(account);
            Logger.debug("The RegistrationRequest : " + registerRequest);
            ObjectResponse<Account> registerResponse = getRestClient().register(registerRequest);
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>register: " + registerResponse.getStatus().getId());
            return handleAccountData(registerResponse, true);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>register", e);

        }
        return null;
    }

    /**
     * Stores the token locally before building the request, which takes no arguments; the debug
     * line reads deviceFCMToken back from it. Nothing is returned, so the only trace of the
     * outcome is the log and the GTM event.
     */
    public void registerDeviceFCMToken(String fcmToken) {
        try {
            UserDataManager.setDeviceFCMToken(fcmToken);
            BaseLoginRequest fcmRequest = new BaseLoginRequest();
            Logger.debug("FCM Token To Register  = = " + fcmRequest.get("deviceFCMToken"));
            ResponseWrapper deviceRegisterResponse = getRestClient().registerDeviceToken(fcmRequest);
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>registerDeviceFCMToken: " + deviceRegisterResponse.getStatus().getId());
            if (deviceRegisterResponse != null)
                if (deviceRegisterResponse.getStatus().getId() == 1)
                    Logger.debug("Device Token Registered");
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>registerDeviceFCMToken", e);
        }
    }

    /**
     * Same as register but sent to the social registration endpoint; isRegister is true, so status
     * 1 fires the registered-user event.
     */
    public ResponseStatus registerWithSocial(Account account) {
        try {
            RegistrationRequest registerRequest = new RegistrationRequest(account);
            ObjectResponse<Account> registerResponse = getRestClient().registerWithSocial(registerRequest);
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>registerWithSocial: " + registerResponse.getStatus().getId());
            return handleAccountData(registerResponse, true);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loginWithFacebook", e);
        }
        return null;
    }

    /**
     * Reuses RegistrationRequest as the body. A status-1 reply is handled like a login: the user
     * is re-saved, configuration reloaded and local video migration run again, but without the
     * registered-user event.
     */
    public ResponseStatus updateAccount(Account account) {
        try {
            RegistrationRequest updateAccountRequest = new RegistrationRequest(account);
            Logger.debug("The RegistrationRequest : " + updateAccountRequest);
            ObjectResponse<Account> updateAccountResponse = getRestClient().updateAccount(updateAccountRequest);
            //traking
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(AccountServices.class + "==>updateAccount: " + updateAccountResponse.getStatus().getId());
            return handleAccountData(updateAccountResponse, false);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>register", e);

        }
        return null;
    }
}
