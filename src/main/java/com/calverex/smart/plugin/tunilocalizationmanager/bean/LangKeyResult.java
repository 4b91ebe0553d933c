/*
 * The answer of getLangKey: the language key as a string.
 */
package com.calverex.smart.plugin.tunilocalizationmanager.bean;

public class LangKeyResult {
    public String langKey;
}
