/*
 * Input checks: a strict dotted IPv4 test and a per-character symbol test.
 */
package com.mobile.util;

import java.util.regex.Pattern;

/**
 * 输入检查
 */
public class CheckInput {

    private static final Pattern IP = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * 是否为点分十进制的IPv4地址（否则按域名处理）
     */
    public static boolean CheckIP(String ip) {
        return ip != null && IP.matcher(ip).matches();
    }

    /**
     * 是否含有表情符号
     */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            int type = Character.getType(text.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }
}
