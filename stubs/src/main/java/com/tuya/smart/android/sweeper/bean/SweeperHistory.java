// Stand-in for the old-name SDK bean com.tuya.smart.android.sweeper.bean.SweeperHistory: a page of a device's
// clean records (the stand-in devices keep none).
package com.tuya.smart.android.sweeper.bean;

public class SweeperHistory {
}
