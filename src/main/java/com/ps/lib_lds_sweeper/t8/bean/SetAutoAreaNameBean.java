/*
 * Encodes area names for command 36. It writes a count byte, then for each entry the area id, the
 * name's byte length in getCharset(), the name bytes, and zero padding up to 19 name bytes.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//设置分区名称
public class SetAutoAreaNameBean implements MsgInterface {

    /**
     * Keyed by area id, so adding the same id twice keeps only the last name. HashMap iteration
     * decides the emitted order, not the order of add calls.
     */
    private Map<Byte, String> mData = new HashMap<>();

    public SetAutoAreaNameBean() {
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //分区数目
        Byte cleanCount = (byte) mData.size();
        content.add(cleanCount);

        //分区id + 分区名称长度 + 分区名称
        for (Map.Entry<Byte, String> item : mData.entrySet()) {
            content.add(item.getKey());

            byte[] contentData = item.getValue().getBytes(getCharset());
            int contentDataLength = contentData.length;
            content.add((byte) contentDataLength);
            //分区名称
            for (byte itemContent : contentData) {
                content.add(itemContent);
            }
            //补全20个字符
            for (int i = 0; i < (19 - contentDataLength); i++) {
                content.add((byte) 0x00);
            }
        }

        return list2Arr(content);
    }

    /**
     * 添加分区名称
     *
     * @param id   id
     * @param name 名称
     */
    public void add(byte id, String name) {
        mData.put(id, name);
    }

    @Override
    public byte getCmd() {
        return 36;
    }
}
