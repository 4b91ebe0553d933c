/*
 * The saved-file path that a successful saveFile call carries.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class SaveFileSyncCallback {
    public String savedFilePath;
}
