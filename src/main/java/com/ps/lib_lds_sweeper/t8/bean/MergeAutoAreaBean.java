/*
 * Collects auto-area ids, one byte each in insertion order, and sends them as the raw payload of
 * command 30 without a count byte.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.ArrayList;
import java.util.List;

public class MergeAutoAreaBean implements MsgInterface {

    private List<Byte> mList = new ArrayList<>();

    public MergeAutoAreaBean() {
    }

    @Override
    public byte[] getData() {
        return list2Arr(mList);
    }

    public void add(byte id){
        mList.add(id);
    }

    public int getSize(){
        return mList.size();
    }

    @Override
    public byte getCmd() {
        return 30;
    }
}
