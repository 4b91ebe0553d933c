// Stand-in for the platform timer kit's manager (com.calverex.smart.timer.manager.ThingTimerManager); the
// tree calls none of its members (the BLE alarms go through ThingTimerService).
package com.calverex.smart.timer.manager;

import com.calverex.smart.timer.manager.api.IThingTimerManager;

public class ThingTimerManager implements IThingTimerManager {
}
