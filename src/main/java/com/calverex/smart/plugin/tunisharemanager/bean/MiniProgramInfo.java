/*
 * Share fields: user name, image path, web page url, a share-ticket flag and a numeric type.
 */
package com.calverex.smart.plugin.tunisharemanager.bean;

public class MiniProgramInfo {
    public String userName;
    public String hdImagePath;
    public String webPageUrl;
    public boolean withShareTicket;
    public int miniProgramType;
}
