package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A Bluetooth mesh local group. */
public class MeshLocalGroupParams {
    public String localId;
    public String categoryCode;
}
