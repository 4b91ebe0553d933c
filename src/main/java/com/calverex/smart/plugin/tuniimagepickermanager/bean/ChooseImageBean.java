/*
 * Options for choosing images: count defaults to 9, both lists default to null.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

public class ChooseImageBean {
    public Integer              count      = 9;
    public List<String> sizeType;
    public List<String> sourceType;

}
