/*
 * Requests virtual wall data with command 0x13, an empty payload and default framing.
 */
package com.ps.lib_lds_sweeper.t7.bean;

/**
 * 虚拟墙
 */
public class RequestVirtualWallBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x13;
    }

}
