/*
 * Formats and parses dates with a Chinese locale, and computes age in full years from a birth
 * date.
 */
package com.drasalin.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    /** 毫秒时间按 pattern 格式化 */
    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat is made for each call, because that class is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 按 pattern 解析，空或无法解析时为 null */
    public static Date stringToDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 周岁，生日为空或在今天之后时为 0 */
    public static int getAgeByBirth(Date birth) {
        if (birth == null) return 0;
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        if (born.after(now)) return 0;
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Month times 100 plus day orders dates within a year. Born on 10 March with today 5 March
        // gives 205 against 210, so the birthday has not come yet and one year is taken off.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
