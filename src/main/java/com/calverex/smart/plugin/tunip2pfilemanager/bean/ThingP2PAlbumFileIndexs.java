/*
 * Album listing result: a count plus the list of file index entries.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

import java.util.List;

public class ThingP2PAlbumFileIndexs {
    public Integer count;
    public List<ThingP2PAlbumFileIndex> items;
}
