package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/**
 * The media chosen: "image" or "video", and their files in the temp folder.
 */
public class ChooseMediaCB {
    public String type;
    public List<TempMediaFileCB> tempFiles;
}
