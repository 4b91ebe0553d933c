package com.tuya.smart.google_flip.bean;

/**
 * The answer of the Google bind-status check (tuya.proxy.bind.status.check); nothing reads its fields.
 */
public class GoogleFlipAuthResultBean {
}
