package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/** A pairing that the device paused (plug-and-play). Nothing in the tree reads its details yet. */
public class ThingActivatorPauseStateBean implements Serializable {
}
