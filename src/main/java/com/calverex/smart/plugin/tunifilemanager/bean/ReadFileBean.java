/*
 * The content that a successful read returns, as one string.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class ReadFileBean {
    public String data;
}
