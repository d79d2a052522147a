/*
 * Holds two string helpers: one strips all whitespace, and one lists a string's character codes
 * separated by commas.
 */
package com.example.administrator.bangya.im.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 去除字符串中的空格、回车、换行符、制表符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // "\\s*" already covers tab, carriage return and newline and can also match empty
            // runs; replaceAll deletes every match, so "a b\n" becomes "ab". A null input returns
            // "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 字符串转换为Ascii
     */
    public static String stringToAscii(String value) {
        StringBuffer sbu = new StringBuffer();
        // A null value throws a NullPointerException. "ab" gives "97,98", and an empty string
        // gives "", since the comma goes only between codes.
        char[] chars = value.toCharArray(); //将字符串转为字符数组
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }

}
