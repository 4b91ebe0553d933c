package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A device kind of the "add device" catalogue: its category code, name and icon, the texts of its pairing
 * pages (display) and the pairing modes it offers, each with its reset steps.
 */
public class CategoryLevelThirdBean implements Serializable {
    public String category;
    public String name;
    public String icon;
    /** Whether the catalogue shows step-by-step reset guides for this kind. */
    public boolean isEnableLead;
    public DeviceTypeConfigBean display;
    public List<LinkMode> linkModes;

    /** One pairing mode of a device kind ({@code ConfigModeEnum.type}) and its reset steps. */
    public static class LinkMode implements Serializable {
        public int linkMode;
        public List<LinkModeStepBean> leadList;
        public Boolean updatedTag;
    }
}
