package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A product named by the mini-app. */
public class Product {
    public String productId;
}
