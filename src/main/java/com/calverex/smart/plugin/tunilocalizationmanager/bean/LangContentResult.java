/*
 * The answer of getLangContent; the content is typed only as Object.
 */
package com.calverex.smart.plugin.tunilocalizationmanager.bean;

public class LangContentResult {
    public Object langContent;
}
