package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product's pairing guide as the cloud gives it: its steps (empty when the product has none).
 */
public class ThingPidGuideInfoBean implements Serializable {
    public String productId;
    public List<Object> guideInfo;
}
