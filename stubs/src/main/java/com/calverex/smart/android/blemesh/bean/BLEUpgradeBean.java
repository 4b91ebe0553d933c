// Stand-in for the platform's mesh firmware info (com.calverex.smart.android.blemesh.bean.BLEUpgradeBean): a type named by a device manager's interface; nothing in the build reads it.
package com.calverex.smart.android.blemesh.bean;

public class BLEUpgradeBean {
}
