// Stand-in for the platform's device detail view manager (com.calverex.smart.device.detail.DetailManager); nothing in
// the build calls a member of it.
package com.calverex.smart.device.detail;

import com.calverex.smart.device.group.IDeviceDetailManager;

public class DetailManager implements IDeviceDetailManager {
}
