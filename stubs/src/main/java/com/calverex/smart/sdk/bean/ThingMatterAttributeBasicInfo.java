// Stand-in for the platform SDK's Matter basic information (com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo).
package com.calverex.smart.sdk.bean;

public class ThingMatterAttributeBasicInfo {
    public String vendorName;

    public String getVendorName() { return vendorName; }
}
