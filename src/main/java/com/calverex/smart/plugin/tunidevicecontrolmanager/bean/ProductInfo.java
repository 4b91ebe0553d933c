package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;

/** A product and its data point schema. */
public class ProductInfo {
    public String productId;
    public String category;
    public List<Object> schema;
}
