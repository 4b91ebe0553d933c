/*
 * A path to stat, plus a recursive flag.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class FileStatsParams {
    public String path;
    public boolean recursive;
}
