/*
 * Frame for command 3 whose one-byte payload is id, keeping only id's low eight bits.
 */
package com.ps.lib.hand.cleaner.f20.bean;

public class SetVoicePackageBean implements MsgInterface {
    public int id;
    @Override
    public byte[] getData() {
        return new byte[]{(byte) id};
    }

    @Override
    public byte getCmd() {
        return (byte) 3;
    }
}
