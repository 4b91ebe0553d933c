/*
 * Mutable event with three public string fields, each null until a caller sets it.
 */
package com.calverex.smart.panel.base.event;

public class RNCrashEventModel {

    public String type;
    public String requiredId;
    public String errorMsg;

}
