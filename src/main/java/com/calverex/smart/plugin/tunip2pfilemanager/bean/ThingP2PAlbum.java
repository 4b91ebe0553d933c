/*
 * Request payload naming a device and one of its albums.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PAlbum {
    public String deviceId;
    public String albumName;
}
