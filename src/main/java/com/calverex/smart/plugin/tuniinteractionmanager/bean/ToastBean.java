/*
 * Parameters of showToast; icon defaults to "none" and duration defaults to 1500.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.bean;

public class ToastBean {
    public String title;
    public String icon = "none";
    public String image;
    public int duration = 1500;
}
