package com.caldator.fryer.t21;

import com.caldator.fryer.bean.CookRecordsBean;

/**
 * description: T21 的烹饪记录分页：时间为 dp 7，温度为 dp 103（℉）
 */
public class T21CookRecordsBean extends CookRecordsBean {
}
