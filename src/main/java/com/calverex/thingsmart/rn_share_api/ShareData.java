/*
 * Mutable share payload passed to the share services; every field is public, and a field that is
 * not set stays null.
 */
package com.calverex.thingsmart.rn_share_api;

import java.util.List;

public class ShareData {
    public String contentType;

    public String title;
    public String message;
    public String filePath;
    public String imagePath;
    public List<String> recipients;
    public String webPageUrl;

    public MiniProgramData miniProgramInfo;
}
