package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/** A pairing the cloud refused (the device is bound elsewhere or the account may not add it). Nothing in the tree reads its details yet. */
public class ThingDeviceActiveLimitBean implements Serializable {
}
