package com.caldator.rg.sweeper.d7.bean;

import com.caldator.rg.sweeper.d5.bean.D5ClearRecordBean;

/**
 * D7 清扫记录：与 D5 系列相同的记录（DatasBean 即 D5 的）
 */
public class D7ClearRecordBean extends D5ClearRecordBean {
}
