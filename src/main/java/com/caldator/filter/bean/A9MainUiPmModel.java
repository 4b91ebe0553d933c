package com.caldator.filter.bean;

/**
 * 主页风量（CADR）行的条目（数值由 A8SEMainUiAdapter 持有）
 */
public class A9MainUiPmModel {
}
