/*
 * The single file path handed to removeSavedFile.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class RemoveFileParams {
    public String filePath;
}
