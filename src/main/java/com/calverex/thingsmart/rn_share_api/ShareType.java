package com.calverex.thingsmart.rn_share_api;

/**
 * Platform names passed as shareType; values are case-sensitive strings, not an enum, so any
 * string compiles.
 */
public class ShareType {
    /**
     * {@link #WECHAT} sharePlatform type.
     */
    public static final String WECHAT = "WeChat";

    /**
     * {@link #EMAIL} sharePlatform type.
     */
    public static final String EMAIL = "Email";

    /**
     * {@link #MESSAGE} sharePlatform type.
     */
    public static final String MESSAGE = "Message";

    /**
     * {@link #MORE} sharePlatform type.
     */
    public static final String MORE = "More";
}
