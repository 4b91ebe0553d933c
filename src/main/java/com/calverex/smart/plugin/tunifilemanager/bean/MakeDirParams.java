/*
 * A directory path for mkdir, plus a recursive flag.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class MakeDirParams {
    public String dirPath;
    public boolean recursive;
}
