package com.calverex.smart.health.atop.bean;

/**
 * A product's health data settings from the cloud (its category and data point set).
 */
public class LocalConfigBean {
    public String productId;
    public String category;
    public String dpConfig;
}
