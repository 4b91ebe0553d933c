/*
 * Generates random numeric passwords that avoid easy patterns and turns a digit string into a
 * zero-padded form. getRandomPassword draws digits with SecureRandom and asks isSimplePassword
 * whether to draw again. isSimplePassword rejects six or more repeats of one character and six or
 * more ascending or descending consecutive digits.
 */
package com.ps.app.lib_smart_lock.t3.utils;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class T3PasswordUtil {

    public static String getRandomPassword() {
        return getRandomPassword(6);
    }

    /**
     * Draws up to 50 candidates of value digits each and keeps the first one that is not simple;
     * if all 50 are simple, the last is returned anyway. A value of 0 or less gives an empty
     * string, and lengths under six are never simple, so the first draw is used.
     */
    public static String getRandomPassword(int value) {
        SecureRandom random = new SecureRandom();
        String randomNum = "";
        for (int j = 0; j < 50; j++) {
            randomNum = "";
            for (int i = 0; i < value; i++) {
                int num = random.nextInt(10);//0-9的随机数
                randomNum += String.valueOf(num);
            }
            if (!isSimplePassword(randomNum)) {
                break;
            }
        }


        return randomNum;
    }

    public static boolean isSimplePassword(String password) {
        //1.判断数字连续或相同
        Pattern pattern = Pattern.compile("(.)\\1{5,}");
        Matcher matcher = pattern.matcher(password);
        if (matcher.find()) {
            return true;
        }
        if (isDigitsConsecutive(password)) {
            return true;
        }

        //2.判断数字连续或相同(逆向)
        char[] chars = password.toCharArray();

        // Reversing turns descending runs like "654321" into ascending ones that
        // isDigitsConsecutive can detect.
        char[] array = new char[chars.length];

        for (int i = 0; i < chars.length; i++) {
            array[array.length - 1 - i] = chars[i];
        }
        password = new String(array);
        pattern = Pattern.compile("(.)\\1{5,}");
        matcher = pattern.matcher(password);
        if (matcher.find()) {
            return true;
        }
        if (isDigitsConsecutive(password)) {
            return true;
        }

        return false;
    }


    /**
     * Each outer pass first advances i, then counts how far the digits keep rising by exactly one
     * from position i-1; six in a row, such as "234567", gives true. Every character must be a
     * digit, since each is parsed with Integer.valueOf.
     */
    private static boolean isDigitsConsecutive(String password) {
        boolean isConsecutive = false;
        for (int i = 0; i < password.length(); ) {
            i++;
            int count = 1;
            for (int j = i; j < password.length() && Integer.valueOf(String.valueOf(password.charAt(j - 1))) + 1 ==
                    Integer.valueOf(String.valueOf(password.charAt(j))); j++) {
                count++;
            }
            if (count >= 6) {
                isConsecutive = true;
                break;
            }
        }
        return isConsecutive;
    }

    public static String get16Password(String qr) {
        StringBuilder newPassword = new StringBuilder();
        // The regex "|" matches the empty string, so the split yields each character separately
        // and empty pieces are skipped; "123" becomes "010203".
        String[] temp = qr.split("|");
        for (String s : temp) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            newPassword.append("0");
            newPassword.append(s);
        }
        return newPassword.toString();
    }

}
