// Stand-in for the platform SDK's network event subscriber (com.calverex.smart.android.base.event.NetWorkStatusEvent).
package com.calverex.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel eventModel);
}
