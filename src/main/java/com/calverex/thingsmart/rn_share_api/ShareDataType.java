/*
 * String keys naming the kinds of shared content: text, image, file, web page and mini program.
 */
package com.calverex.thingsmart.rn_share_api;

public class ShareDataType {
    public static final String KEY_SHARE_TEXT = "text";
    public static final String KEY_SHARE_IMAGE = "image";
    public static final String KEY_SHARE_FILE = "file";
    public static final String KEY_SHARE_WEB = "web";
    public static final String KEY_SHARE_MINI_PROGRAM = "miniProgram";
}
