/*
 * Holds the request for opening a mini program, with position defaulting to "right" and envVersion
 * to "release".
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

import java.util.Map;

public class ToMiniProgramBean {
    public String appId;
    public String shortLink;
    public String path;
    public String position = "right";
    public String envVersion = "release";
    public Map<String, Object> extraData;
}
