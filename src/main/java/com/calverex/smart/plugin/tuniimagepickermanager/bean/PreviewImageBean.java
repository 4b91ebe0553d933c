package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures to preview and the index of the one shown first.
 */
public class PreviewImageBean {
    public List<String> urls = new ArrayList<>();
    public int current;
}
