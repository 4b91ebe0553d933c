package com.caldator.rg.sweeper.d7.bean;

import com.caldator.rg.sweeper.sweeper830.bean.D5AddTimerCleaningBean;

/**
 * D7 新建/修改预约时传给编辑页的定时（与 D5 系列相同的字段）
 */
public class D7AddTimerCleaningBean extends D5AddTimerCleaningBean {
}
