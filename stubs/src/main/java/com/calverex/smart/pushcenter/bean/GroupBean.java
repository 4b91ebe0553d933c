// Stand-in for the platform's answer to thing.m.device.family.get (com.calverex.smart.pushcenter.bean.GroupBean):
// the home a device is in.
package com.calverex.smart.pushcenter.bean;

public class GroupBean {
    private long id;
    private String name;
    private boolean sharing;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSharing() { return sharing; }
    public void setSharing(boolean sharing) { this.sharing = sharing; }
}
