/*
 * A view implements these callbacks to show each Alexa binding stage: the URL being fetched,
 * errors, binding in progress, and success or failure.
 */
package com.calverex.social.amazon.view;

import com.calverex.social.amazon.bean.AmazonUrlBean;

public interface IAlexaBindView {
    void getAmazonUrlSuccess(AmazonUrlBean amazonUrlBean);

    void showError(String errorCode, String error);

    void initBindView();

    void binding();

    void showBindSuccessView(String s);

    void showBindErrorView();
}
