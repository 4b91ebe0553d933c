/*
 * One flag telling setKeepScreenOn whether to keep the screen lit.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class SetKeepScreenOnParam {
    public boolean keepScreenOn;
}
