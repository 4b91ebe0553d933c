package com.ps.lib_lds_sweeper.v100.ui;

//清扫方式
public enum  CleanType {
    /**
     * Order of constants matters if anything relies on ordinal values.
     */
    MAPPING,    //建图
    GLOBAL,     //全局
    MOP,        //夹墙
    SMARTAREA,  //房间
    AREA,       //标签
    POINT,      //导航
    CURRPOINT,  //重点
}
