// Stand-in for the platform SDK bean (com.calverex.smart.sdk.bean.GroupBean): a device group; the stand-in home has none.
package com.calverex.smart.sdk.bean;

public class GroupBean {
    public long id;
    public String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
