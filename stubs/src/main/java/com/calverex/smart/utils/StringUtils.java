// Stand-in for the platform's string helpers (com.calverex.smart.utils.StringUtils): an IPv4 address shown with
// its middle two parts masked.
package com.calverex.smart.utils;

public class StringUtils {
    /** The text in lower case, by the locale's rules (the root locale when none); null stays null. */
    public static String toLowerCase(String s, java.util.Locale locale) {
        return s == null ? null : s.toLowerCase(locale == null ? java.util.Locale.ROOT : locale);
    }

    public static String ipDesensitization(String ip) {
        String[] p = ip == null ? new String[0] : ip.split("\\.");
        return p.length == 4 ? p[0] + ".*.*." + p[3] : ip;
    }
}
