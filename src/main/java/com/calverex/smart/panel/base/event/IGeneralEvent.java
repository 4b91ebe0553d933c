package com.calverex.smart.panel.base.event;

/**
 * Hears general panel events posted on the SDK event bus.
 */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel model);
}
