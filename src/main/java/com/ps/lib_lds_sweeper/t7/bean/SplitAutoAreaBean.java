/*
 * Encodes command 0x1C, splitting one automatic area: the area id byte followed by each value of
 * mSplitPointData as a 2-byte number. Both are set through the setters before getData.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能: 分割自动分区
 */
public class SplitAutoAreaBean implements MsgInterface {
    private byte mAutoAreaId;
    private short[] mSplitPointData;

    @Override
    public byte getCmd() {
        return (byte) 0x1C;
    }

    @Override
    public byte[] getData() {
        List<Byte> array = new ArrayList<>();
        //质量分区id
        array.add(mAutoAreaId);

        // A null array sends only the area id byte.
        if (mSplitPointData != null) {
            for (short  point : mSplitPointData) {
                // Each short is written in 2 bytes as given; no scaling by ten is applied here,
                // unlike the beans that take PointF coordinates.
                byte[] x = ByteUtil.encodeHexBytes(2, point);
                for (byte element : x) {
                    array.add(element);
                }
            }
        }
        return list2Arr(array);
    }

    public byte getAutoAreaId() {
        return mAutoAreaId;
    }

    public void setAutoAreaId(byte mAutoAreaId) {
        this.mAutoAreaId = mAutoAreaId;
    }

    public short[] getSplitPointData() {
        return mSplitPointData;
    }

    public void setSplitPointData(short[] splitPointData) {
        this.mSplitPointData = splitPointData;
    }
}
