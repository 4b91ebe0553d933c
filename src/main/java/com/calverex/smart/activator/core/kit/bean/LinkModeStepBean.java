package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/** One step of a device kind's reset guide: its text and picture. */
public class LinkModeStepBean implements Serializable {
    public String content;
    public String imgUrl;
}
