/*
 * Carries a share request as public fields read by TUNIShareManager.share: type picks the channel,
 * contentType picks which path or URL field applies.
 */
package com.calverex.smart.plugin.tunisharemanager.bean;

import java.util.List;

public class ShareInformationBean {
    public String type;
    public String title;
    public String message;
    public String imagePath;
    public String webPageUrl;
    public String filePath;
    public List<String> recipients;
    public MiniProgramInfo miniProgramInfo;
    public String contentType;

}
