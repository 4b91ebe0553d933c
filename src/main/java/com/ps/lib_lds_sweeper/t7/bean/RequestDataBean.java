/*
 * Sends a command with no payload, where the caller sets the command, frame header and protocol
 * version. Fields that are never set stay 0, so the header would be 0 rather than the interface's
 * 0xAA default.
 */
package com.ps.lib_lds_sweeper.t7.bean;

/**
 * 其他数据
 */
public class RequestDataBean implements MsgInterface {

    private byte mCmd;
    private byte mFrameHeader;
    private byte mProtocolVersion;

    @Override
    public byte getCmd() {
        return mCmd;
    }

    public void setCmd(byte cmd) {
        mCmd = cmd;
    }

    @Override
    public byte getFrameHeader() {
        return mFrameHeader;
    }

    public void setFrameHeader(byte frameHeader) {
        mFrameHeader = frameHeader;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(byte protocolVersion) {
        mProtocolVersion = protocolVersion;
    }
}
