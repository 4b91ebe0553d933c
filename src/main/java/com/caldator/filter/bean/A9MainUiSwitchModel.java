package com.caldator.filter.bean;

/**
 * 主页开关行的条目（开关状态由 A8SEMainUiAdapter 持有）
 */
public class A9MainUiSwitchModel {
}
