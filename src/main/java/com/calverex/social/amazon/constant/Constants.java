/*
 * Shared keys and values for the Amazon login module. The top-level entries name intent or result
 * extras: type, bind result, error and error description. The nested Alexa class holds app-link
 * hosts and paths, OAuth query and redirect parameter names, error codes and default values.
 */
package com.calverex.social.amazon.constant;

/**
 * Amazon 常量类
 **/
public class Constants {

    /**
     * Extra key whose value is one of the TYPE_ constants below.
     */
    public static final String KEY_TYPE = "type";

    public static final String TYPE_BIND_RESULT = "bind_result";

    public static final String TYPE_BIND_STATUS_TRUE = "bind_status_true";

    /**
     * error
     */
    public static final String KEY_ERROR = "error";

    /**
     * error_desc
     */
    public static final String KEY_ERROR_DESC = "error_desc";

    public static final String TYPE_GOTO_LINK = "goto_link";

    /**
     * A mutable static flag that is shared process-wide, not a constant; any class may set it, and
     * it keeps its value until the process ends.
     */
    public static boolean IS_FROM_RETRY = false;

    /**
     * Alexa 三方授权相关常量
     **/
    public static final class Alexa {

        /**
         * Host suffixes matched against incoming app links; two suffixes are kept side by side.
         */
        public static final String APP_LINK_HOST_SUFFIX = ".app.vendor.example";

        public static final String APP_LINK_BIND_REDIRECT_PATH = "/triple/alexa";

        /**
         * Query keys read from the Alexa authorization link. The fragment declares its own
         * argument keys with the same strings.
         */
        public static final String AUTH_QUERY_PARAMETER_KEY_CLIENT_ID = "client_id";
        public static final String AUTH_QUERY_PARAMETER_KEY_RESPONSE_TYPE = "response_type";
        public static final String AUTH_QUERY_PARAMETER_KEY_REDIRECT_URI = "redirect_uri";
        public static final String AUTH_QUERY_PARAMETER_KEY_SCOPE = "scope";
        public static final String AUTH_QUERY_PARAMETER_KEY_STATE = "state";

        /**
         * Keys for the error parameters; access_denied is the standard OAuth error value.
         */
        public static final String BIND_ERROR_PARAMETER_KEY_ERROR_CODE = "error";
        public static final String BIND_ERROR_PARAMETER_KEY_ERROR_DESC = "error_description";
        public static final String ERROR_CODE_ACCESS_DENIED = "access_denied";

        /**
         * Parameter names expected on the redirect back after authorization; code carries the
         * authorization code.
         */
        public static final String REDIRECT_PARAMETER_KEY_STATE = "state";
        public static final String REDIRECT_PARAMETER_KEY_SCOPE = "scope";
        public static final String REDIRECT_PARAMETER_KEY_CODE = "code";

        /**
         * Skill type used when none is given.
         */
        public static final String SKILL_TYPE_DEFAULT_VALUE = "smart_home_skill";

        public static final String APP_LINK_URL = "app_link_url";

        public static final String ALEXA_AUTH_IS_FROM_LOGIN = "is_from_login";
        public static final String ALEXA_AUTH_IS_REDIRECT_TO_LOGIN = "is_redirect_to_login";
        public static final String APP_LINK_HOST_SUFFIX_321 = ".applink.partner.example";
        public static final String ALEXA_URL_STATE = "alexa_url_state";
        /**
         * Default OAuth response_type, which requests an authorization code.
         */
        public static final String RESPONSE_TYPE_DEFAULT_VALUE = "code";
    }
}
