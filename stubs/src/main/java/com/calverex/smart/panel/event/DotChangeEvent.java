// Stand-in for the panel's red-dot event listener (com.calverex.smart.panel.event.DotChangeEvent) on the SDK event bus.
package com.calverex.smart.panel.event;

import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;

public interface DotChangeEvent {
    void onEvent(DevPanelMoreDotEventModel model);
}
