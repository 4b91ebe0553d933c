// Stand-in for the platform's billing product kinds (com.calverex.smart.iap.google.api.bean.ProductType).
package com.calverex.smart.iap.google.api.bean;

public enum ProductType {
    INAPP, SUBS;

    /** A subscription or a one-time product. */
    public static ProductType convert(Boolean subscription) {
        return Boolean.TRUE.equals(subscription) ? SUBS : INAPP;
    }
}
