/*
 * One album entry: index, filename, creation time, duration, type, dir and channel, all as
 * nullable boxed values.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PAlbumFileIndex {
    public Integer idx;
    public String filename;
    public Integer createTime;
    public Integer duration;
    public Integer type;
    public Integer dir;
    public Integer channel;
}
