/*
 * Model for the URLs returned by the obtain-URL request, which AmazonBusiness.obtainAmazonUrl
 * deserializes into this class. It carries the Alexa app URL and the fallback URL as plain
 * properties.
 */
package com.calverex.social.amazon.bean;

/**
 * 三方授权 Amazon Alexa -> 上层提供的 APP Link Url
 **/
public class AmazonUrlBean {

    private String alexaAppUrl;
    private String lwaFallbackUrl;

    public String getAlexaAppUrl() {
        return alexaAppUrl;
    }

    public void setAlexaAppUrl(String alexaAppUrl) {
        this.alexaAppUrl = alexaAppUrl;
    }

    public String getLwaFallbackUrl() {
        return lwaFallbackUrl;
    }

    public void setLwaFallbackUrl(String lwaFallbackUrl) {
        this.lwaFallbackUrl = lwaFallbackUrl;
    }

    @Override
    public String toString() {
        // Prints both fields; a null field appears as the text null inside the quotes.
        return "AmazonUrlBean{" +
                "alexaAppUrl='" + alexaAppUrl + '\'' +
                ", lwaFallbackUrl='" + lwaFallbackUrl + '\'' +
                '}';
    }
}
