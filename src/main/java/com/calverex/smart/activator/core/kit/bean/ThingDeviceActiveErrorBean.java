package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/** A pairing that failed. Nothing in the tree reads its details yet. */
public class ThingDeviceActiveErrorBean implements Serializable {
}
