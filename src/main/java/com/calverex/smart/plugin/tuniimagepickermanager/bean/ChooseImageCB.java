package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/**
 * The images chosen: their copies in the container's temp folder.
 */
public class ChooseImageCB {
    public List<String> tempFilePaths;
    public List<TempFileCB> tempFiles;
}
