/*
 * Converts between a list of strings and a single comma-separated string.
 */
package com.calverex.social.amazon;

import java.util.Arrays;
import java.util.List;

public class Utils {
    public static List<String> stringToList(String strs) {
        // String.split drops trailing empty parts, so "a,b," gives [a, b] while "" gives one empty
        // string.
        String[] str = strs.split(",");
        return Arrays.asList(str);
    }

    public static String ArrayListToString(List<String> list) {
        // A null or empty list gives null rather than an empty string.
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        boolean flag = true;
        for (String string : list) {
            if (flag) {
                flag = false;
            } else {
                sb.append(",");
            }
            sb.append(string);
        }
        return sb.toString();
    }
}
