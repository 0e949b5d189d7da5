/*
 * Holds app-wide constants: SharedPreferences keys, intent extra keys, activity request codes,
 * date patterns, OAuth grant names, server URLs and the app type codes sent at device
 * registration. The preferences password and the OAuth client id, secret and token key are not
 * literals. They are fetched at class initialization from native methods in the library loaded by
 * the first static block. Static initializers run top to bottom, so that load comes before every
 * native call.
 */
package it.fendanex.mycity.util;

public class Env {

	public static final String LOG_TAG = "MYCITY";

    public static final String PUSH_TYPE = "android";

    public static final String PREFERENCE_KEY_TOKEN = "TOKEN";
    public static final String PREFERENCE_KEY_FCM_TOKEN = "FCM_TOKEN";
    // read from the native library
    public static final String PREFERENCES_PASSWORD;

    static {
        System.loadLibrary("native");
        PREFERENCES_PASSWORD = preferencesPassword();
    }
    private static native String preferencesPassword();

	public static final String PREFERENCE_KEY_USER = "USER";
    public static final String PREFERENCE_KEY_CITY = "CITY";
    public static final String PREFERENCE_KEY_IS_USER_GUEST = "IS_USER_GUEST";
    public static final String PREFERENCE_COLOR_PRIMARY = "COLOR_PRIMARY";
    public static final String PREFERENCE_COLOR_START = "COLOR_START";
    public static final String PREFERENCE_COLOR_END = "COLOR_END";
    public static final String PREFERENCE_KEY_LAST_PRIVACY_ACCEPTED = "LAST_PRIVACY_ACCEPTED";

    public static final String PREFERENCE_INSTALL = "INSTALL";

    /**
     * These values are also sent as the device's app_type when the FCM token is registered.
     */
    public static final String APP_TYPE_DEDICATA = "1";
    public static final String APP_TYPE_MULTICOMUNE = "2";

    public static final String INTENT_EXTRAS_INDEX = "INDEX";
    public static final String INTENT_EXTRAS_INFO = "INFO";
    public static final String INTENT_EXTRAS_MODULE = "MODULE";
    public static final String INTENT_EXTRAS_RADIUS = "RADIUS";
    public static final String INTENT_EXTRAS_RECYCLING_ZONE = "RECYCLING_ZONE";
    public static final String INTENT_EXTRAS_RECYCLING_TYPE = "RECYCLING_TYPE";
    public static final String INTENT_EXTRAS_IMG_FULLSCREEN_MEDIAS = "MEDIAS";
    public static final String INTENT_EXTRAS_INDEED_JOB = "INDEED_JOB";
    public static final String INTENT_EXTRAS_DEEPLINK = "DEEPLINK";
    public static final String INTENT_EXTRAS_IMG_FULLSCREEN_URIS = "URIS";
    /**
     * This is the same key string FCMNotificationService uses when it attaches the callback URL to
     * the deeplink Intent.
     */
    public static final String INTENT_EXTRAS_NOTIFICATION_CALLBACK = "NOTIFICATION_CALLBACK";
    public static final String INTENT_EXTRAS_SURVEY = "SURVEY";
    public static final String INTENT_EXTRAS_SURVEY_IS_OPEN = "IS_OPEN";
    public static final String INTENT_EXTRAS_SURVEY_QUESTION = "SURVEY_QUESTION";


	public static String INTENT_EXTRAS_ID_MENU = "MENU";
	public static String INTENT_EXTRAS_COMMAND = "COMMAND";


    public static final String LINK_REL_ATTACHMENTS = "attachments";
    public static final String LINK_REL_GALLERY = "gallery";
    public static final String LINK_REL_POIS = "pois";
    public static final String LINK_REL_RELATED = "related";


    /**
     * The request codes shown are all distinct, so a result handler can tell which request
     * returned. They are also all below 65536, the range FragmentActivity accepts for requests
     * started from fragments.
     */
    public static final int REQUEST_CODE_PERMISSION = 334;
    public static final int REQUEST_CODE_AUTH = 69;
    public static final int REQUEST_CODE_SHARE = 545;
    public static final int REQUEST_CODE_RADIUS = 3948;
    public static final int REQUEST_CODE_SURVEY = 772;

    /**
     * HH gives hours in 24-hour form. This fixed numeric layout suits timestamps exchanged as
     * text.
     */
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * E and MMM produce abbreviated day and month names, so the output follows the formatter's
     * locale.
     */
    public static final String PATTERN_DISPLAY_DAYOFWEEK_DAY_MONTH_YEAR = "E, dd MMM yyyy";

    /**
     * These are the standard OAuth 2.0 grant_type values for password login, app-only access and
     * token refresh.
     */
    public static String OAUTH_PASSWORD_GRANT = "password";
    public static String OAUTH_CLIENT_CREDENTIALS = "client_credentials";
    public static String OAUTH_REFRESH_TOKEN = "refresh_token";

    /**
     * The trailing slash matters, because Retrofit requires a base URL that ends in "/".
     */
    public static String BASE_URL = "https://api.townhub.example/";
    public static String BASE_URL_INDEED = "https://api.indeed.com/";

    public static String ENDPOINT_PRIVACY = "/privacymobile";
    public static String ENDPOINT_USER_POLICY = "/note-legali";

    public static String ENDPOINT_RECOVERY_PASSWORD = "/password/reset";


    // OAuth credentials are read from the native library
    public static final String OAUTH_CLIENT_ID;
    /**
     * A static final field must be assigned exactly once during class initialization. Each
     * native-backed one gets its value in its own static block below.
     */
    public static final String OAUTH_CLIENT_SECRET;
    public static final String OAUTH_TOKEN_KEY;


    static{
        OAUTH_CLIENT_ID = clientId();
    }
    private static native String clientId();

    static{
        OAUTH_CLIENT_SECRET = clientSecret();
    }
    private static native String clientSecret();

    static{
        OAUTH_TOKEN_KEY = tokenKey();
    }
    private static native String tokenKey();

}
