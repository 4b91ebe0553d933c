package com.caldator.rg.sweeper.sweeper830.activity;

import com.caldator.rg.sweeper.t7.activity.T7RepeatActivity;

/**
 * 830 预约的每周重复：T7 的重复页（skip 与结果 "loopsList" 相同）
 */
public class Sweeper830RepeatActivity extends T7RepeatActivity {
}
