/*
 * Event carrying one public boolean status flag, set at construction.
 */
package com.calverex.smart.panel.base.event;

public class ScenEvent {
    public boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}
