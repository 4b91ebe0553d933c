/*
 * Plain data holder whose two public flags report a modal dialog's outcome.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.bean;

public class ModalCallback {

    /**
     * true为用户点击确定按钮
     */
    public boolean confirm;
    /**
     * true用户点击取消按钮
     */
    public boolean cancel;

}
