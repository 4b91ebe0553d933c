package com.calverex.smart.plugin.tuniphonemanager.bean;

/** How the phone is held. */
public enum Orientation {
    portrait, landscape
}
