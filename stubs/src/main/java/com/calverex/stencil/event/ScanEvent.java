// Stand-in for the platform's event of a scan result (a QR code or similar, and where it came from) (com.calverex.stencil.event.ScanEvent): a subscriber of ThingSmartSdk's
// event bus gets it.
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.ScanEventModel;

public interface ScanEvent {
    void onEvent(ScanEventModel model);
}
