/*
 * Describes one captured media file; MediaManager fills fileType, tempFilePath, size and, when a
 * thumbnail exists, thumbTempFilePath.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.bean;

public class TempMediaFileCB {
    public String fileType;
    public Long   size;
    public String tempFilePath;
    public String thumbTempFilePath;
    public Long   duration;
    public Integer          width;
    public Integer          height;

}
