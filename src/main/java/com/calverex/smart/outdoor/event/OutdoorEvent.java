package com.calverex.smart.outdoor.event;

import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.smart.outdoor.data.api.bean.ODDeviceRemoveEvent;

/**
 * The outdoor module's events on the platform bus: a device was removed.
 */
public interface OutdoorEvent {
    ThingLiveData<ODDeviceRemoveEvent> deviceRemoved();
}
