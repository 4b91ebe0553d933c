/*
 * Plain data holder with public fields for app identity, display details, locale, environment,
 * client id and a server timestamp; it has no behavior.
 */
package com.calverex.smart.plugin.tuniappinfomanager.bean;

public class AppInfoBean {

    public String appVersion;
    public Integer appEnv;
    public String appId;
    public String appBundleId;
    public String appIcon;
    public String appScheme;
    public String appName;
    public String countryCode;
    public String regionCode;
    public String language;
    public Long serverTimestamp;
    public String clientId;

}
