// Stand-in for the platform configuration engine's value parser (com.calverex.smart.android.tangram.reflect.ValueConvert):
// a value's raw text read as the type asked for (text, number, switch, or JSON for the rest).
package com.calverex.smart.android.tangram.reflect;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.tangram.model.ConfigValue;

import java.lang.reflect.Type;

public class ValueConvert {
    /** The default when there is no value or its text doesn't read as the type. */
    @SuppressWarnings("unchecked")
    public static <T> T convert(ConfigValue value, Type type, T defaultValue) {
        if (value == null || !value.exist()) return defaultValue;
        String raw = value.rawData();
        try {
            if (type == String.class || type == Object.class) return (T) raw;
            if (type == Boolean.class) return (T) Boolean.valueOf(raw);
            return JSON.parseObject(raw, type);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
