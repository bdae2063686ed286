/*
 * Masks the middle of an account string with asterisks.
 */
package com.drasalin.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 把账号中间换成 *，如 13812345678 → 138****5678 */
    public static String replaceSymbolMiddleAsterisk(String account) {
        if (account == null || account.length() < 3) return account;
        int length = account.length();
        // More than 7 characters keeps 3 at the front and 4 at the end. A shorter string keeps a
        // third on each side, so abcde becomes a***e, and fewer than 3 characters come back
        // unchanged.
        int head = length > 7 ? 3 : length / 3;
        int tail = length > 7 ? 4 : length / 3;
        StringBuilder sb = new StringBuilder(account.substring(0, head));
        for (int i = head; i < length - tail; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(length - tail)).toString();
    }
}
