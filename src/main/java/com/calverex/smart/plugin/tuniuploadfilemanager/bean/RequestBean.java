/*
 * The id naming one upload request.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

public class RequestBean {
    public String requestId;
}
