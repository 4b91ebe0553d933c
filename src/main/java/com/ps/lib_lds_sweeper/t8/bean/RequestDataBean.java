/*
 * Sends an empty-payload request whose command byte is set by the caller; it stays 0 until setCmd
 * is called.
 */
package com.ps.lib_lds_sweeper.t8.bean;

public class RequestDataBean implements MsgInterface {

    private byte mCmd;

    public RequestDataBean() {

    }

    @Override
    public byte getCmd() {
        return mCmd;
    }

    public void setCmd(byte cmd) {
        mCmd = cmd;
    }

}
