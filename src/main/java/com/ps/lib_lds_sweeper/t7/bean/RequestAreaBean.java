/*
 * Requests area data with command 0x3B, an empty payload and all default framing.
 */
package com.ps.lib_lds_sweeper.t7.bean;

/**
 * 分区数据
 */
public class RequestAreaBean implements MsgInterface {
    @Override
    public byte getCmd() {
        return 0x3B;
    }
}
