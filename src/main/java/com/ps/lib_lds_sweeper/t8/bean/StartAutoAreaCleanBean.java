/*
 * Builds the command-20 request to clean automatic areas by id. It writes type byte 1, a count
 * byte, then the ids in the order add was called.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下发 按分区清扫(自动分区)
 */
public class StartAutoAreaCleanBean implements MsgInterface {

    private List<Byte> mData = new ArrayList<>();

    public StartAutoAreaCleanBean() {
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //类型 分区1 禁区2 必选
        Byte type = (byte) 0x01;
        content.add(type);
        //分区数量
        Byte cleanCount = (byte) mData.size();
        content.add(cleanCount);

        content.addAll(mData);

        return list2Arr(content);
    }

    /**
     * 添加分区Id
     *
     * @param id
     */
    public void add(final byte id) {
        // Duplicate ids are kept and sent twice, each raising the count.
        mData.add(id);
    }

    @Override
    public byte getCmd() {
        return 20;
    }
}
