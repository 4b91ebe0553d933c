// Stand-in for the platform's sub-space (a room) of a home (com.calverex.smart.businessinject.api.bean.SubSpaceBean).
package com.calverex.smart.businessinject.api.bean;

public class SubSpaceBean {
    public long spaceId;
    public String spaceName;

    public long getSpaceId() {
        return spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }
}
