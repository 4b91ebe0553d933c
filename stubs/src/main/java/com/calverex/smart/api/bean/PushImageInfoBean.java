// Stand-in for the platform's push picture info (com.calverex.smart.api.bean.PushImageInfoBean): the picture kind
// and its two addresses, parsed from a push's "pic" JSON.
package com.calverex.smart.api.bean;

public class PushImageInfoBean {
    private String type;
    private String thumbnail;
    private String bigImage;
    private int encrypted;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getBigImage() { return bigImage; }
    public void setBigImage(String bigImage) { this.bigImage = bigImage; }
    public int getEncrypted() { return encrypted; }
    public void setEncrypted(int encrypted) { this.encrypted = encrypted; }
}
