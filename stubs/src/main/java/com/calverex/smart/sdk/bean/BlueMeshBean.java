// Stand-in for the platform SDK bean (com.calverex.smart.sdk.bean.BlueMeshBean).
package com.calverex.smart.sdk.bean;

public class BlueMeshBean {
    public String meshId;

    public String getMeshId() {
        return meshId;
    }
}
