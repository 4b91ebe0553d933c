/*
 * A temp file path, a target path and a file id for saving.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class SaveFileSyncParams {
    public String tempFilePath;
    public String filePath;
    public String fileId;
}
