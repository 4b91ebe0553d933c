/*
 * Options for choosing media: MediaManager passes count to the gallery as its maximum and passes
 * maxDuration to video capture.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.Arrays;
import java.util.List;

public class ChooseMediaBean {
    public Integer              count      = 9;
    public String mediaType = "image";
    public List<String> sourceType = Arrays.asList("album", "camera");
    public Integer                      maxDuration = 10;
}
