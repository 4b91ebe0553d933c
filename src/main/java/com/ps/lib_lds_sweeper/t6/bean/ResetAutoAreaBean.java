/*
 * Sends command 0x20 with the default header, version and empty payload.
 */
package com.ps.lib_lds_sweeper.t6.bean;

public class ResetAutoAreaBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x20;
    }


}
