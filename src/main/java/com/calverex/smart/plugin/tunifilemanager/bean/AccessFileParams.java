/*
 * The single path handed to the file spec's access call.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class AccessFileParams {
    public String path;
}
