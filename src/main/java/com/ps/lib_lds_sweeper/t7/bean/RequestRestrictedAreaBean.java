/*
 * Requests restricted-area data with command 0x39, an empty payload and default framing.
 */
package com.ps.lib_lds_sweeper.t7.bean;

/**
 * 请求禁区数据
 */
public class RequestRestrictedAreaBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x39;
    }

}
