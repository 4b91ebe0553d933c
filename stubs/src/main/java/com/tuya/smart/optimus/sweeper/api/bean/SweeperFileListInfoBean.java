// Stand-in for the old-name platform bean com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean: a file of
// the laser sweeper's cloud file list (a voice package); the new-name bean holds its fields.
package com.tuya.smart.optimus.sweeper.api.bean;

public class SweeperFileListInfoBean extends com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean {
}
