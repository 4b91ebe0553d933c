package com.calverex.smart.plugin.tuniscancodemanager.bean;

/** The text of the code read. */
public class ScanCodeResult {
    public String result;
}
