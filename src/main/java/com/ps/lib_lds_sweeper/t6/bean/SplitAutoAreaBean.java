/*
 * Builds the payload for command 0x1c: the auto-area id byte followed by each split-point value as
 * two bytes. The id and the point array are set before getData is called.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SplitAutoAreaBean implements MsgInterface {

    private byte mAutoAreaId;

    private short[] mSplitPointData;

    @Override
    public byte[] getData() {
        List<Byte> bytes = new ArrayList<>();

        // auto area id
        bytes.add(mAutoAreaId);

        // With no point array set, the payload is just the id byte.
        if (mSplitPointData != null) {
            for (short value : mSplitPointData) {
                // Values are written in array order, two bytes per short, so n values add 2n
                // bytes.
                byte[] intArr = ByteUtil.encodeHexBytes(2, value);
                for (byte b : intArr) {
                    bytes.add(b);
                }
            }
        }

        return list2Arr(bytes);
    }

    @Override
    public byte getCmd() {
        return 0x1c;
    }

    public byte getAutoAreaId() {
        return mAutoAreaId;
    }

    public void setAutoAreaId(byte autoAreaId) {
        mAutoAreaId = autoAreaId;
    }

    public short[] getSplitPointData() {
        return mSplitPointData;
    }

    public void setSplitPointData(short[] pointDatas) {
        this.mSplitPointData = pointDatas;
    }
}
