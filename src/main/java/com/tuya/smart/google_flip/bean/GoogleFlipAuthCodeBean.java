package com.tuya.smart.google_flip.bean;

/**
 * The authorisation code the cloud generates for Google (tuya.proxy.authorization.code.generate): the
 * new-name bean.
 */
public class GoogleFlipAuthCodeBean extends com.calverex.smart.google_flip.bean.GoogleFlipAuthCodeBean {
}
