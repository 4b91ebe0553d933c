/*
 * Keeps strings in memory as table name mapped to a key-to-value map, both kept in insertion
 * order. Writes merge into an existing table, and reads return null or an empty copy when a table
 * or key is absent. loadString does nothing, and clearString drops every table.
 */
package com.calverex.smart.dynamic.resource;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 内存中的字符串存储
 */
class MemoryRepository implements StringRepository {

    private Map<String, Map<String, String>> strings = new LinkedHashMap<>();

    @Override
    public void loadString() {
    }

    @Override
    public void setStrings(String tableName, Map<String, String> map) {
        // The first map given for a table is stored as is, so later writes to that table also
        // change the caller's map object.
        if (!strings.containsKey(tableName)) {
            strings.put(tableName, map);
        } else {
            // Later maps are merged entry by entry; for example, table {a=1, b=2} merged with
            // {b=3} becomes {a=1, b=3}.
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> next = iterator.next();
                strings.get(tableName).put(next.getKey(), next.getValue());
            }
        }
    }

    @Override
    public void setString(String tableName, String key, String value) {
        if (!strings.containsKey(tableName)) {
            // A missing table is created with room for a few keys, holding just this one entry.
            LinkedHashMap<String, String> s = new LinkedHashMap<>(4);
            s.put(key, value);
            strings.put(tableName, s);
        } else {
            strings.get(tableName).put(key, value);
        }
    }

    @Override
    public String getString(String tableName, String key) {
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return null;
        }
        if (strings.containsKey(tableName)) {
            Map<String, String> map = strings.get(tableName);
            if (map != null) {
                // A key stored with a null value and a missing key both yield null.
                if (map.containsKey(key)) {
                    return map.get(key);
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getStrings(String tableName) {
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return new LinkedHashMap<>();
        }
        if (strings.containsKey(tableName)) {
            // Returns a copy, so callers can change the result without touching the stored table.
            return new LinkedHashMap<>(strings.get(tableName));
        } else {
            return new LinkedHashMap<>();
        }
    }

    @Override
    public void clearString() {
        strings.clear();
    }
}
