/*
 * Parameters of showLoading: the title, and whether a mask is shown.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.bean;

public class LoadingBean {
    public String title;
    public boolean mask;
}
