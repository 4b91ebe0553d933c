// Stand-in for the platform's event of a renamed group (com.calverex.stencil.event.GroupNameEditEvent): a subscriber of ThingSmartSdk's
// event bus gets it.
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.GroupNameEditEventModel;

public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel model);
}
