package com.calverex.smart.dynamic.resource;

import java.util.Map;

/**
 * The dynamic strings by table name and key (the cloud's texts that replace the app's own).
 */
interface StringRepository {
    void loadString();

    void setStrings(String tableName, Map<String, String> map);

    void setString(String tableName, String key, String value);

    String getString(String tableName, String key);

    Map<String, String> getStrings(String tableName);

    void clearString();
}
