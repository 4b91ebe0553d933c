/*
 * Requests command 59 with an empty payload and the default frame.
 */
package com.ps.lib_lds_sweeper.t8.bean;

public class RequestAreaBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 59;
    }

}
