/*
 * Generic pair of an int infoType and a payload of type T. The setters store references as given
 * and check nothing.
 */
package com.ps.lib_lds_sweeper.a900.util;

public class LDTransportCmds<T> {

    private int infoType;// 数据类型

    private T data;// 内容数据

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
