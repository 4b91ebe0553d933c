package com.ps.app.lib.bean;

/**
 * Which corners of a catalogue row are rounded: the first row of a series or its last.
 */
public enum ListLayoutBackground {
    LAYOUT_TOP, LAYOUT_BOTTOM
}
