/*
 * An id, string data and an append flag for writeLogFile.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class LogFileParams {
    public String resId;
    public String data;
    public boolean append;
}
