/*
 * Gathers the app's string and int constants: intent extra keys, request query keys, backend field
 * names, notification payload keys, shared account variable names, analytics names, font file
 * names and sort values. Each is a static final compile-time constant, so Java inlines it into the
 * classes that use it. Changing a value therefore needs those classes recompiled before it takes
 * effect.
 */
package com.beltevik.propelit.commons;

public class ConstantValues {

    //Intent extra data key
    public static final String ARG_CAMERA_TUTORIAL_KEY = "withTutorial";
    public static final String ARG_ISSUE_KEY = "request";

    //Request Extra Key
    public static final String KEY_QUERY_LINK_ID = "sl";
    /**
     * Short query key names; each must match exactly what the receiving side parses.
     */
    public static final String KEY_QUERY_REQUEST_ID = "rId";
    public static final String KEY_QUERY_GROUP_ID = "gId";

    //Google sign in
    public static final int GOOGLE_SIGN_IN = 9001;

    //Backend
    public static final String ACCOUNT_ID_KEY = "accountId";
    public static final String DEVICE_TOKEN_KEY = "deviceToken";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String DEVICE_ID_KEY = "deviceId";
    /**
     * A value rather than a key, unlike the field names around it.
     */
    public static final String DEVICE_TYPE_VALUE = "ANDROID";
    /**
     * DEVICE_FCM_TOKEN_KEY and DEVICE_TOKEN_KEY are different strings, so both can go into one map
     * without overwriting each other.
     */
    public static final String DEVICE_FCM_TOKEN_KEY = "deviceFCMToken";
    public static final String VIDEO_DURATION_KEY = "duration";
    public static final String VIDEO_FILE_NAME_KEY = "fileName";
    public static final String VIDEO_FIRST_NAME_KEY = "accountFirstName";
    public static final String VIDEO_LATITUDE_KEY = "latitude";
    public static final String VIDEO_LAST_NAME_KEY = "accountLastName";
    public static final String VIDEO_LONGITUDE_KEY = "longitude";
    public static final String VIDEO_EMAIL_KEY = "accountEmail";
    public static final String VIDEO_REQUEST_ID_KEY = "requestId";
    public static final String VIDEO_SUPER_LINK_ID = "superLinkId";
    public static final String VIDEO_TITLE_KEY = "title";
    public static final String VIDEO_ID_KEY = "videoId";
    public static final String VIDEO_SELECTED_TAGS_IDS = "tagsIds";
    public static final String VIDEO_REQUEST_RECORD_DATE = "recordDateTime";
    public static final String VIDEO_REQUEST_FIELDS_KEY = "requestFields";
    /**
     * Used as the leading part of a name rather than as a key.
     */
    public static final String VIDEO_PREFIX_NAME = "Video_";

    public static final String NOTIFICATION_ACTION_KEY = "action";
    public static final String NOTIFICATION_ID_KEY = "id";
    public static final String NOTIFICATION_MESSAGE_KEY = "message";
    /**
     * Same text as VIDEO_TITLE_KEY, so both names address one entry when used in the same map.
     */
    public static final String NOTIFICATION_TITLE_KEY = "title";

    public static final String OAUTH_KEY = "oAuth";
    public static final String TOKEN_KEY = "token";
    public static final String ACCOUNT_KEY = "account";
    /**
     * Equal to TOKEN_KEY; putting both into one map leaves only the later value.
     */
    public static final String FACEBOOK_TOKEN_KEY = "token";
    public static final String COMPLETED_ACCOUNT_KEY = "compelete";
    public static final String SOCIAL_USER_KEY = "socialUser";
    public static final String KEY_CLIENT_CODE = "clientCode";

    //Shared Account Variables
    public static final String VARIABLE_GUIDES_STATUS = "guidesStatus";
    /**
     * Variable names are kept as camelCase strings, separate from the capitalised analytics names
     * further down.
     */
    public static final String VARIABLE_UPLOAD_STATUS = "uploadStatus";
    public static final String VARIABLE_SCREEN_NAME = "screenName";
    public static final String VARIABLE_REG_STATUS = "regStatus";
    public static final String VARIABLE_DEBUG_DETAILS = "debugDetails";
    public static final String VARIABLE_EXCEPTION_DETAILS = "exceptionDetails";

    //Analytics Events Variables
    public static final String ANALYTICS_CATEGORY_NAME_SHARE = "Share";
    /**
     * Capitalised category names; event actions, labels and custom dimension keys follow in their
     * own groups.
     */
    public static final String ANALYTICS_CATEGORY_NAME_ACCOUNT = "Account";
    public static final String ANALYTICS_CATEGORY_NAME_CAMERA = "Camera";

    public static final String ANALYTICS_EVENT_ACTION_SHARE_APP = "ShareApp";
    public static final String ANALYTICS_EVENT_ACTION_UPLOAD = "Upload";
    public static final String ANALYTICS_EVENT_ACTION_GUIDES = "Guides";
    public static final String ANALYTICS_EVENT_ACTION_RECORD = "Record";
    public static final String ANALYTICS_EVENT_ACTION_REGISTER = "Register";
    /**
     * String comparison in Java is case-sensitive, so this lowercase-first action is distinct from
     * a capitalised OpenScreen.
     */
    public static final String ANALYTICS_EVENT_ACTION_OPEN_SCREEN = "openScreen";
    public static final String ANALYTICS_EVENT_ACTION_RECORD_STARTED = "RecordStarted";
    public static final String ANALYTICS_EVENT_ACTION_NAME_DEBUG_OCCURRED = "DebugOccurred";
    public static final String ANALYTICS_EVENT_ACTION_NAME_EXCEPTION_OCCURRED = "ExceptionOccurred";
    public static final String ANALYTICS_EVENT_ACTION_REQUEST_CODE_POP_UP = "RequestCodePopup";

    public static final String ANALYTICS_EVENT_LABEL_UPLOADSTATUS = "UploadStatus";
    public static final String ANALYTICS_EVENT_LABEL_EXIT_GUIDES = "Exit";
    public static final String ANALYTICS_EVENT_LABEL_SHOW_GUIDES = "Show";
    public static final String ANALYTICS_EVENT_LABEL_REGSTATUS = "RegStatus";

    /**
     * Spells ID in capitals, unlike accountId in ACCOUNT_ID_KEY, so the two strings differ.
     */
    public static final String ANALYTICS_EVENT_CUSTOM_DIMENTIONS_ACCOUNT_ID = "accountID";
    /**
     * Holds the same string as VIDEO_EMAIL_KEY, so the two are interchangeable wherever only the
     * text matters.
     */
    public static final String ANALYTICS_EVENT_CUSTOM_DIMENTIONS_ACCOUNT_EMAIL = "accountEmail";

    /**
     * 5 * 1000 is folded at compile time to 5000, which matches the comment only if the value is
     * read as milliseconds.
     */
    public static final int REQUEST_TIME_OUT = 5 * 1000; //5sec
    public static final String EMAIL = "email";
    public static final String ANONYMOUS_USER_VALUE = "Anonymous";

    // Font file names
    public final static String DEFAULT_NORMAL_NORMAL_FONT_FILENAME = "hacen_vanilla_ultra_light.ttf";
    /**
     * Same file as the normal font, as is the bold-italic entry below; only the bold entry names a
     * different file.
     */
    public final static String DEFAULT_NORMAL_ITALIC_FONT_FILENAME = "hacen_vanilla_ultra_light.ttf";
    public final static String DEFAULT_NORMAL_BOLD_FONT_FILENAME = "Hacen_Saudi_Arabia.ttf";
    public final static String DEFAULT_NORMAL_BOLD_ITALIC_FONT_FILENAME = "hacen_vanilla_ultra_light.ttf";

    public static final String SORT_VIEWS = "VIEWS";
    public static final String SORT_TIME = "TIME";

    /**
     * Client and group keys are spelled out in full, unlike the short rId, gId and sl query keys
     * near the top.
     */
    public static final String KEY_CLIENT_NAME = "clientName";
    public static final String KEY_CLIENT_ID = "clientId";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_DEVICE_INFO = "deviceInfo";


}
