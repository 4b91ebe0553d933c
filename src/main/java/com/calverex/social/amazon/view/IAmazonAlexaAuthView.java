/*
 * Receives the outcome of Alexa authorization, which is either a success URL or an error code with
 * a URL.
 */
package com.calverex.social.amazon.view;

public interface IAmazonAlexaAuthView {
    void onAmazonAlexaAuthSuc(String successUrl);
    void onAmazonAlexaAuthErr(String errorCode, String errorUrl);
}
