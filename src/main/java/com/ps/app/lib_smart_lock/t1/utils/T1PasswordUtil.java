/*
 * Builds random all-digit passwords and screens out easy ones. getRandomPassword draws digits from
 * a SecureRandom, tries up to fifty times, and stops at the first result that isSimplePassword
 * does not flag. get16Password turns each character into a two-character group led by "0".
 */
package com.ps.app.lib_smart_lock.t1.utils;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;

public class T1PasswordUtil {

    public static String getRandomPassword() {
        return getRandomPassword(8);
    }

    /**
     * Digits come from nextInt(10), so any of 0 to 9 can appear. A length of zero or
     * less returns an empty string.
     */
    public static String getRandomPassword(int length) {
        Random random = new SecureRandom();
        String password = "";
        // 最多尝试50次，若仍为简单密码则返回最后一次生成的结果
        for (int counter = 0; counter < 50; counter++) {
            password = "";
            for (int i = 0; i < length; i++) {
                password += random.nextInt(10);
            }
            // Once fifty simple results have been drawn, the loop ends and the last one is still
            // returned.
            if (!isSimplePassword(password)){
                break;
            }
        }
        return password;
    }

    public static boolean isSimplePassword(String password) {

        // 6个或6个以上相同数字
        Pattern sameDigitsPattern = Pattern.compile("(.)\\1{5,}");
        // 前三位与后三位各自为连续递增数字，例如123456、123567
        Pattern seriesNumberPattern = Pattern.compile("(0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){2}\\d\\d((?<=0)1|(?<=1)2|(?<=2)3|(?<=3)4|(?<=4)5|(?<=5)6|(?<=6)7|(?<=7)8|(?<=8)9){2}");

        if (sameDigitsPattern.matcher(password).find()) {
            return true;
        }
        // This matches two ascending triples side by side. For "123567", "12" is matched because
        // each digit is followed by the next one, "35" is matched as any two digits, and "67" is
        // matched because each digit follows its predecessor.
        if (seriesNumberPattern.matcher(password).find()) {
            return true;
        }
        char[] charArray = password.toCharArray();
        char[] resultReverse = new char[charArray.length];
        //反向排列
        for (int i = 0; i < charArray.length; i++) {
            resultReverse[charArray.length - 1 - i] = charArray[i];
        }
        // Reversing lets the same patterns also catch descending runs, such as "654321".
        password = new String(resultReverse);
        {
            // 6个或6个以上相同数字
            if (sameDigitsPattern.matcher(password).find()) {
                return true;
            }
            if (seriesNumberPattern.matcher(password).find()) {
                return true;
            }
        }
        return false;
    }

    public static String get16Password(String password){
        // The regex "|" matches the empty string, so this splits between every character; the
        // empty check drops any blank piece. For example, "123" becomes "010203".
        String[] pwdArray = password.split("|");
        StringBuilder newPassword = new StringBuilder();
        for (String s:pwdArray) {
            if (!TextUtils.isEmpty(s)) {
                newPassword.append("0").append(s);
            }
        }
        return newPassword.toString();
    }
}
