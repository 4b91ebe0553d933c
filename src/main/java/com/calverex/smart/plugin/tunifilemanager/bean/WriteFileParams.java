/*
 * A file path, its string data and an encoding, utf8 by default.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class WriteFileParams {
    public String filePath;
    public String data;
    public String encoding = "utf8";
}
