package com.calverex.smart.dp.extended;

/**
 * 消息翻译器
 */
public interface MessageTranslator {
    /**
     * 翻译消息
     */
    String translate(int alarmType);
}
