/*
 * The answer of showActionSheet: the index of the item that was tapped.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.bean;

public class ActionSheetCallback {
    public int tapIndex;
}
