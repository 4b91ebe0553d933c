/*
 * A general request with no payload, whose command, frame header and protocol version are all set
 * by the caller. Unset fields stay 0, so the header byte is 0 rather than the interface default
 * 0xAA unless setFrameHeader is called.
 */
package com.ps.lib_lds_sweeper.t6.bean;

public class RequestDataBean implements MsgInterface {

    private byte mCmd, mFrameHeader, mProtocolVersion;

    @Override
    public byte getCmd() {
        return mCmd;
    }

    public void setCmd(byte cmd) {
        this.mCmd = cmd;
    }

    @Override
    public byte getFrameHeader() {
        return mFrameHeader;
    }

    public void setFrameHeader(byte frameHeader) {
        this.mFrameHeader = frameHeader;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.mProtocolVersion = protocolVersion;
    }
}
