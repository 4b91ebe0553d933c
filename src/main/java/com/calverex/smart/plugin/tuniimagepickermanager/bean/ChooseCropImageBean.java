package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/**
 * Parameters for choosing one image to crop: "album", "camera", or both for a choice.
 */
public class ChooseCropImageBean {
    public List<String> sourceType;
}
