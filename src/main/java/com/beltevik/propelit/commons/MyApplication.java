/*
 * Holds process-wide state in static fields behind getters and setters: the signed-in account, the
 * current activity, the app configuration, deep-link data, upload queue state and shared service
 * instances. onCreate fills in the base pieces in a fixed order, and other code reads them later
 * through the static accessors. requireNetwork, requireLogin and uploadVideoRequireLogin run an
 * action only when the device is online or the user is signed in. They send signed-out users to
 * registration with the current activity as referrer. They read getActivity(), so setActivity must
 * have been called first, and they log failures instead of rethrowing them.
 */
package com.beltevik.propelit.commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.account.RegistrationActivity_;
import com.beltevik.propelit.activities.camera.PortraitVideoPlaybackActivity_;
import com.beltevik.propelit.activities.camera.SubmitIssueFieldsActivity_;
import com.beltevik.propelit.activities.camera.VideoPlaybackActivity_;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.NetworkUtil;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.app_config.AppConfiguration;
import com.beltevik.propelit.models.dynamic_links.GVDeepLink;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;
import com.beltevik.propelit.receivers.NetworkStateReceiver_;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;

/**
 * A class that extends android.app.Application and stores global shared data
 */

public class MyApplication extends Application {

    /**
     * Returned by getAppConfiguration when set; while it is null, the getter falls back to the
     * cached copy instead.
     */
    private static AppConfiguration appConfiguration;

    /**
     * Group id passed to the registration screen by requireLogin and uploadVideoRequireLogin.
     */
    private static String deepLinkGroupId;

    /**
     * Signed-in account; while null, getAccountId() gives 0.
     */
    private static Account account;

    private static LatLng userLocation;

    private static Context context;

    public static VideoQueueItem currentUploadingVideo;

    /**
     * Video kept across registration: uploadVideoRequireLogin stores it here before finishing the
     * playback or submit screen.
     */
    private static Video recordedVideoToUpload;

    public static boolean queueBusy;

    /**
     * Set to a NoDuplicateLinkedList in onCreate, so adding an item equal to one already queued is
     * ignored.
     */
    public static Queue<VideoQueueItem> videosQueue;

    /**
     * Created empty on the first getVideosToRemove call if nothing has set it.
     */
    private static List<Video> videosToRemove;
    private static FirebaseAnalytics firebaseAnalytics;

    private static ImageLoader imageLoader;

    /**
     * Current screen, set through setActivity; the login and network gates use it to show dialogs
     * and to launch registration.
     */
    private static Activity activity;

    private static boolean isAppRateShowed;

    private static GVDeepLink gvDeepLink;

    private static List<SuperRequestsLinkStep> linkSteps;

    /**
     * Built lazily by getProxy, one per application instance.
     */
    private HttpProxyCacheServer proxy;

    public static Account getAccount() {
        return account;
    }

    /**
     * Returns 0 when nobody is signed in.
     */
    public static int getAccountId() {
        return getAccount() != null ? getAccount().getId() : 0;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static AppConfiguration getAppConfiguration() {
        // The loaded copy is not stored, so while the field is null each call goes back to
        // CachedDataManager.
        return appConfiguration == null ? CachedDataManager.loadAppConfiguration() : appConfiguration;
    }

    public static Context getContext() {
        return context;
    }

    public static VideoQueueItem getCurrentUploadingVideo() {
        return currentUploadingVideo;
    }

    public static String getDeepLinkGroupId() {
        return deepLinkGroupId;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static GVDeepLink getGvDeepLink() {
        return gvDeepLink;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static List<SuperRequestsLinkStep> getLinkSteps() {
        return linkSteps;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast expects the application object behind context to be this class.
        MyApplication application = (MyApplication) context.getApplicationContext();
        HttpProxyCacheServer proxy = application.proxy;
        // Creates the proxy on the first call and stores it on the application, so later calls
        // reuse the same server.
        return (proxy == null) ? (application.proxy = application.newProxy()) : proxy;
    }

    public static Video getRecordedVideoToUpload() {
        return recordedVideoToUpload;
    }

    public static LatLng getUserLocation() {
        return userLocation;
    }

    public static Queue<VideoQueueItem> getVideosQueue() {
        return videosQueue;
    }

    public static List<Video> getVideosToRemove() {
        try {
            if (videosToRemove == null) {
                videosToRemove = new ArrayList<>();
            }
        } catch (Exception e) {
            Logger.error(MyApplication.class.getName() + "=>", e);
        }
        return videosToRemove;
    }

    private void initCrashlytics() {
        try {

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // Only signed-in users get a user id, e.g. account id 42 becomes the string "42"; any
            // failure here is logged and startup continues.
            if (UserDataManager.isLoggedIn())
                crashlytics.setUserId(String.valueOf(getAccount().getId()));

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void initCustomFont() {

        // Registers an interceptor that applies the font named by the fontPath attribute to
        // inflated views; ViewPump.init installs it for the whole app.
        io.github.inflationx.viewpump.ViewPump.Builder viewPumpBuilder = io.github.inflationx.viewpump.ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setFontAttrId(R.attr.fontPath).build()));

        io.github.inflationx.viewpump.ViewPump.init(viewPumpBuilder.build());
    }

    public static void initImageLoader(Context context) {

        // Loading shows no placeholder (resource 0), while empty URIs and failed loads show
        // img_not_available. RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(R.drawable.img_not_available)
                .showImageOnFail(R.drawable.img_not_available)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The disk cache holds 52428800 bytes, which is 50 * 1024 * 1024, i.e. 50 MB, and names
        // its files by the MD5 of the URI. LIFO loads the most recently requested image first, and
        // the memory cache keeps only one size per URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(52428800)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .defaultDisplayImageOptions(options)
                .build();

        // Keeps the singleton so getImageLoader can return it; the field stays null until this
        // runs.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public static boolean isIsAppRateShowed() {
        return isAppRateShowed;
    }

    public static boolean isQueueBusy() {
        return queueBusy;
    }

    private HttpProxyCacheServer newProxy() {
        // Cache limit of 1024 * 1024 * 1024 bytes, i.e. 1 GB of video.
        return new HttpProxyCacheServer.Builder(this).maxCacheSize(1024L * 1024 * 1024).build();
    }

    @SuppressWarnings("all")
    public static void requireLogin(Callable<Object> action) {

        try {

            // The network check runs first: when offline, only a warning appears and neither
            // registration nor the action runs.
            requireNetwork(new Callable() {
                @Override
                public Object call() throws Exception {

                    Logger.debug("Account is " + getAccount());

                    // Signed-out users go to registration with the current screen's class as
                    // referrer and the deep-link group; action is not called in that case.
                    if (!UserDataManager.isLoggedIn()) {
                        RegistrationActivity_.intent(getActivity())
                                .referrerActivityClass(getActivity().getClass())
                                .groupId(getDeepLinkGroupId())
                                .start();
                    } else {
                        action.call();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.error("MyApplication=>requireLogin", e);
        }
    }

    @SuppressWarnings("unused")
    public static void requireNetwork(Callable<Object> callable) {
        try {

            Logger.debug("LOOOOGGER - My Application");

            // When offline, a warning dialog appears on the current activity and callable is
            // skipped; exceptions from callable are caught and logged below.
            if (!NetworkUtil.isOnline(getActivity()))
                CustomMessagesUtil.showWarningDialog(getActivity(), ResourcesUtil.loadStringByResId(R.string.info_check_internet_connection));
            else
                callable.call();

        } catch (Exception e) {
            Logger.error("MyApplication=>requireLogin", e);
        }
    }

    public static void setAccount(Account account) {
        MyApplication.account = account;
    }

    public static void setActivity(androidx.appcompat.app.AppCompatActivity activity) {
        MyApplication.activity = activity;
    }

    public static void setAppConfiguration(AppConfiguration appConfiguration) {
        MyApplication.appConfiguration = appConfiguration;
    }

    public static void setContext(Context context) {
        MyApplication.context = context;
    }

    public static void setCurrentUploadingVideo(VideoQueueItem currentUploadingVideo) {
        MyApplication.currentUploadingVideo = currentUploadingVideo;
    }

    public static void setDeepLinkGroupId(String deepLinkGroupId) {
        MyApplication.deepLinkGroupId = deepLinkGroupId;
    }

    public static void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        MyApplication.firebaseAnalytics = firebaseAnalytics;
    }

    public static void setGvDeepLink(GVDeepLink gvDeepLink) {
        MyApplication.gvDeepLink = gvDeepLink;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        MyApplication.imageLoader = imageLoader;
    }

    public static void setIsAppRateShowed(boolean isAppRateShowed) {
        MyApplication.isAppRateShowed = isAppRateShowed;
    }

    public static void setLinkSteps(List<SuperRequestsLinkStep> linkSteps) {
        // Each step after the first gets the previous step's post-record message: for steps A, B,
        // C, B gets A's and C gets B's. The objects in the given list are changed in place. A null
        // list is ignored and the stored steps stay as they were.
        if (linkSteps != null) {
            for (SuperRequestsLinkStep step : linkSteps) {
                int linkStepIndex = linkSteps.indexOf(step);
                if (linkStepIndex != 0)
                    step.setPrevPostRecordMsg(linkSteps.get(linkStepIndex - 1).getPostRecordMsg());
            }

            MyApplication.linkSteps = linkSteps;
        }


    }

    public static void setQueueBusy(boolean queueBusy) {
        MyApplication.queueBusy = queueBusy;
    }

    public static void setRecordedVideoToUpload(Video recordedVideoToUpload) {
        MyApplication.recordedVideoToUpload = recordedVideoToUpload;
    }

    public static void setUserLocation(LatLng userLocation) {
        MyApplication.userLocation = userLocation;
    }

    public static void setVideosQueue(Queue<VideoQueueItem> videosQueue) {
        MyApplication.videosQueue = videosQueue;
    }

    public static void setVideosToRemove(List<Video> videosToRemove) {
        MyApplication.videosToRemove = videosToRemove;
    }

    @SuppressWarnings("all")
    public static void uploadVideoRequireLogin(Callable<Object> callable, Video recordedVideo) {

        try {
            Logger.debug("Account is " + getAccount());

            if (!UserDataManager.isLoggedIn()) {

                // When signed out, something happens only from the two playback screens or the
                // issue-submit screen with a non-null video; from any other screen the call does
                // nothing.
                if ((getActivity().getClass() == VideoPlaybackActivity_.class
                        || getActivity().getClass() == PortraitVideoPlaybackActivity_.class
                        || getActivity().getClass() == SubmitIssueFieldsActivity_.class) && recordedVideo != null) {

                    // Stored so the video survives the move to registration, since the current
                    // screen is finished just after.
                    MyApplication.recordedVideoToUpload = recordedVideo;
                    RegistrationActivity_.intent(getActivity())
                            .referrerActivityClass(getActivity().getClass())
                            .groupId(getDeepLinkGroupId())
                            .start();

                    getActivity().finish();
                }
            } else {
                // Unlike requireLogin, no network check runs before the callable.
                callable.call();
            }

        } catch (Exception e) {
            Logger.error("MyApplication=>requireLogin", e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        // A failure in any step is caught as Throwable and logged, and the steps after it are
        // skipped.
        try {

            super.onCreate();
            setContext(getApplicationContext());
            setFirebaseAnalytics(FirebaseAnalytics.getInstance(this));
            initImageLoader(getApplicationContext());

            // Loaded before initCrashlytics, which reads getAccount() to set the Crashlytics user
            // id.
            UserDataManager.loadAccount();
            initCrashlytics();

            initCustomFont();

            videosQueue = new NoDuplicateLinkedList<>();

            UserDataManager.setSoundDetectionEnabled(true);

            // From Android 7.0, CONNECTIVITY_ACTION reaches only receivers registered at runtime,
            // so registration here is limited to those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NetworkStateReceiver_ networkStateReceiver = new NetworkStateReceiver_();
                registerReceiver(networkStateReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }

        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
