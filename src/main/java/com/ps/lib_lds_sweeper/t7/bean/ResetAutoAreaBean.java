/*
 * Clears automatic areas with command 0x20, an empty payload and default framing.
 */
package com.ps.lib_lds_sweeper.t7.bean;

/**
 * 清空自动分区
 */
public class ResetAutoAreaBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0X20;
    }

}
