/*
 * A directory path for rmdir, plus a recursive flag.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class RemoveDirParams {
    public String dirPath;
    public boolean recursive;
}
