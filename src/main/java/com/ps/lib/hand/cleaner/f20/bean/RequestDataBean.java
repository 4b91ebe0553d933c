/*
 * Frame with a settable header, version and command, and the interface's empty payload, so its
 * length value is 1 and its checksum equals the command byte.
 */
package com.ps.lib.hand.cleaner.f20.bean;

public class RequestDataBean implements MsgInterface { 


    /**
     * Starts at 0, replacing the interface's 0xAA, until setFrameHeader is called.
     */
    private byte mFrameHeader;
    private byte mProtocolVersion;
    private byte mCmd;



    @Override
    public byte getCmd() {
        return mCmd;
    }

    public void setCmd(byte mCmd) { 
        this.mCmd = mCmd;
    }

 

 


    @Override
    public byte getFrameHeader() {
        return mFrameHeader;
    }

    public void setFrameHeader(byte mFrameHeader) {
        this.mFrameHeader = mFrameHeader;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(byte mProtocolVersion) {
        this.mProtocolVersion = mProtocolVersion;
    }
}
