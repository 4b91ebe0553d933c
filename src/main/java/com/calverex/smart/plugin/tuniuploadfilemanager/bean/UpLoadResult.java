/*
 * A plain holder for an upload's status code and its response data as a string.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

public class UpLoadResult {
    public int statusCode;
    public String data;
}
