package com.calverex.smart.plugin.tunikeyboardmanager.bean;

/**
 * Keyboard event payload.
 */
public class BeanRes {

    // 键盘高度, 单位 dp
    public Integer height;

}
