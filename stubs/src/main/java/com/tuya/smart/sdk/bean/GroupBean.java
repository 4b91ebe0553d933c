// Stand-in for the old-name SDK device group bean (com.tuya.smart.sdk.bean.GroupBean); the stand-in
// platform holds no groups.
package com.tuya.smart.sdk.bean;

public class GroupBean {
    private long id;
    private String name;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
