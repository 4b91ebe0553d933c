/*
 * A file path, an encoding (utf8 unless set), and an optional position and length.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class FileReadFileReqBean {
    public String filePath;
    public String encoding = "utf8";
    public Long position;
    public Long length;
}
