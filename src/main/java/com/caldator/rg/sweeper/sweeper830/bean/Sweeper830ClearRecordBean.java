package com.caldator.rg.sweeper.sweeper830.bean;

/**
 * 830 清扫记录（D5ClearRecordView 的结果类型；树中没有读取它的页面）
 */
public class Sweeper830ClearRecordBean {
}
