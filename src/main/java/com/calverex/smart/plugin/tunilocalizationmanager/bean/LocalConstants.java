/*
 * The answer of getConstants: the language key and the content together.
 */
package com.calverex.smart.plugin.tunilocalizationmanager.bean;

public class LocalConstants {
    public String langKey;
    public Object langContent;
}
