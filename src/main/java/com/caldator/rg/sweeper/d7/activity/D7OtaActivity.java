package com.caldator.rg.sweeper.d7.activity;

import com.caldator.rg.sweeper.t7.activity.T7OtaActivity;

/**
 * D7 固件升级（U0T3CheckDevice 用它替换 OtaActivity）：与 T7 相同，电量不足时不升级
 */
public class D7OtaActivity extends T7OtaActivity {
}
