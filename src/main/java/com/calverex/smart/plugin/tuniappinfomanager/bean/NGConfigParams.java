package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.List;

/** The parameters of getNGConfigByKeys: names of the app's own feature switches. */
public class NGConfigParams {
    public List<String> keys;
}
