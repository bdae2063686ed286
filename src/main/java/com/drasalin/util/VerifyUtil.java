/*
 * Checks mobile numbers, e-mail addresses and 18-character ID numbers by pattern, and checks the
 * ID number by its checksum as well.
 */
package com.drasalin.util;

/**
 * 格式校验
 */
public class VerifyUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** 11 位，1 开头，第二位 3-9 */
    public static boolean checkMobilePhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
    }

    /** 18 位身份证号：17 位数字加按 GB 11643 计算的校验码 */
    public static boolean checkId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, taken modulo 11, indexes ID_CHECK_CODES; a
        // lowercase x is accepted as X.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
