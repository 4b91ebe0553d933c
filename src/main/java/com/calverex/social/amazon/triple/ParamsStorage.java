/*
 * Persists Alexa authorization parameters in global preferences so they outlive the current
 * activity. Each value has a getter, a setter and a clear method bound to one fixed key, and clear
 * removes the key rather than writing an empty value. The stored keys are is_redirect_to_login,
 * client_id, response_type, state, scope, redirect_uri and app_link_url.
 */
package com.calverex.social.amazon.triple;

import com.calverex.stencil.utils.PreferencesGlobalUtil;

public class ParamsStorage {
    /**
     * Reads the flag under is_redirect_to_login; what an absent key yields depends on
     * PreferencesGlobalUtil's default.
     */
    public static boolean isFromAlexaAuthLeaveToLogin() {
        return PreferencesGlobalUtil.getBoolean("is_redirect_to_login");
    }

    public static void setFromAlexaAuthLeaveToLogin(boolean isReDirect) {
        PreferencesGlobalUtil.set("is_redirect_to_login", isReDirect);
    }

    public static void clearFromAlexaAuthLeaveToLogin() {
        PreferencesGlobalUtil.remove("is_redirect_to_login");
    }

    /**
     * client_id, response_type, state, scope and redirect_uri are the same names as the query
     * parameters of an OAuth authorization request.
     */
    public static String getFromAlexaAuthParamsClientId() {
        return PreferencesGlobalUtil.getString("client_id");
    }

    public static void setFromAlexaAuthParamsClientId(String clientId) {
        PreferencesGlobalUtil.set("client_id", clientId);
    }

    public static void clearFromAlexaAuthParamsClientId() {
        PreferencesGlobalUtil.remove("client_id");
    }

    public static String getFromAlexaAuthParamsResponseType() {
        return PreferencesGlobalUtil.getString("response_type");
    }

    public static void setFromAlexaAuthParamsResponseType(String responseType) {
        PreferencesGlobalUtil.set("response_type", responseType);
    }

    public static void clearFromAlexaAuthParamsResponseType() {
        PreferencesGlobalUtil.remove("response_type");
    }

    /**
     * This key is state, which is separate from alexa_url_state, the key the redirect flows
     * compare incoming state values against.
     */
    public static String getFromAlexaAuthParamsState() {
        return PreferencesGlobalUtil.getString("state");
    }

    public static void setFromAlexaAuthParamsState(String state) {
        PreferencesGlobalUtil.set("state", state);
    }

    public static void clearFromAlexaAuthParamsState() {
        PreferencesGlobalUtil.remove("state");
    }

    public static String getFromAlexaAuthParamsScope() {
        return PreferencesGlobalUtil.getString("scope");
    }

    public static void setFromAlexaAuthParamsScope(String scope) {
        PreferencesGlobalUtil.set("scope", scope);
    }

    public static void clearFromAlexaAuthParamsScope() {
        PreferencesGlobalUtil.remove("scope");
    }

    public static String getFromAlexaAuthParamsRedirectUri() {
        return PreferencesGlobalUtil.getString("redirect_uri");
    }

    public static void setFromAlexaAuthParamsRedirectUri(String redirectUri) {
        PreferencesGlobalUtil.set("redirect_uri", redirectUri);
    }

    public static void clearFromAlexaAuthParamsRedirectUri() {
        PreferencesGlobalUtil.remove("redirect_uri");
    }

    /**
     * Keeps a whole app-link URL string under app_link_url, apart from the individual parameters
     * above.
     */
    public static void setFromAlexaAuthAppLinkUrl(String appLinkUrl) {
        PreferencesGlobalUtil.set("app_link_url", appLinkUrl);
    }

    public static String getFromAlexaAuthAppLinkUrl() {
        return PreferencesGlobalUtil.getString("app_link_url");
    }

    public static void clearFromAlexaAuthAppLinkUrl() {
        PreferencesGlobalUtil.remove("app_link_url");
    }
}
