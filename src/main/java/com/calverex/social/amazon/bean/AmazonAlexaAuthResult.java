/*
 * Model for the result of the Alexa authorization request; its only field is the response URI.
 */
package com.calverex.social.amazon.bean;

/**
 * 三方授权 Amazon Alexa -> 授权过程中的 Response uri
 **/
public class AmazonAlexaAuthResult {
    private String responseUri;

    public String getResponseUri() {
        return responseUri;
    }

    public void setResponseUri(String responseUri) {
        this.responseUri = responseUri;
    }

    @Override
    public String toString() {
        // Uses Object's default text (class name and hash), so the response URI does not appear in
        // logs.
        return super.toString();
    }
}
