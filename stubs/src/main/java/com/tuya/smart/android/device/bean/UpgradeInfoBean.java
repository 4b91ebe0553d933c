// Stand-in for the old-name SDK firmware info bean (com.tuya.smart.android.device.bean.UpgradeInfoBean):
// the new-name UpgradeInfoBean under its old name.
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean extends com.calverex.smart.android.device.bean.UpgradeInfoBean {
}
