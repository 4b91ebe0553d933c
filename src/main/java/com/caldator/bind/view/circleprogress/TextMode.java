/*
 * Choices for what the progress text shows: plain text, a percent, or the value.
 */
package com.caldator.bind.view.circleprogress;

public enum TextMode {
    TEXT, PERCENT, VALUE
}
