package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/** Why a scan failed. The scanner stand-in has no failing scan, and nothing in the tree reads its details yet. */
public class ThingActivatorScanFailureBean implements Serializable {
}
