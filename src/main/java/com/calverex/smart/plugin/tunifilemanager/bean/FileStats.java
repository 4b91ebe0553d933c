/*
 * One entry's path, size, modification time and directory/file flags.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class FileStats {
    public String path;
    public long size;
    public long lastModifiedTime;
    public boolean isDirectory;
    public boolean isFile;
}
