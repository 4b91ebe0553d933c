// Stand-in for the platform's one-off location answer (com.calverex.listener.LocationImmediateListener).
package com.calverex.listener;

public interface LocationImmediateListener {
    void getLocationResult(double lon, double lat);
}
