/*
 * Builds the command-28 request that splits an automatic area. It writes the area id byte, then
 * every value of the split-line array packed into 2 bytes each. The values are used as given,
 * without the ×10 scaling applied to float coordinates in the other requests.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区(自动分区)
 */
public class SplitAutoAreaBean implements MsgInterface {

    //自动分区的id
    private byte mAutoAreaId;
    //分割线顶点数据
    private short[] mSplitPointData;

    public SplitAutoAreaBean() {
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //自动分割的id
        content.add(mAutoAreaId);

        //分割线顶点数据
        if (null != mSplitPointData) {
            for (short itemPoint : mSplitPointData) {
                byte[] itemPointByte = ByteUtil.encodeHexBytes(2, itemPoint);
                for (byte itemByte : itemPointByte) {
                    content.add(itemByte);
                }
            }
        }

        return list2Arr(content);
    }

    public byte getAutoAreaId() {
        return mAutoAreaId;
    }

    public void setAutoAreaId(byte autoAreaId) {
        this.mAutoAreaId = autoAreaId;
    }

    public short[] getSplitPointData() {
        return mSplitPointData;
    }

    /**
     * The array reference is stored, so later changes to it show up in getData.
     */
    public void setSplitPointData(short[] splitPointData) {
        this.mSplitPointData = splitPointData;
    }

    @Override
    public byte getCmd() {
        return 28;
    }

}
