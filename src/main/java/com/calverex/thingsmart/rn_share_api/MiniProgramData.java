/*
 * Plain mutable holder of mini-program share details, carried in ShareData.miniProgramInfo, with
 * no logic or checks.
 */
package com.calverex.thingsmart.rn_share_api;

public class MiniProgramData {
    public String webPageUrl;
    public String userName;
    public String path;
    public String hdImagePath;
    public int miniProgramType;
    public boolean withShareTicket;
}
