/*
 * Selects whether picking stops at the day or goes on to hour and minute.
 */
package com.drasalin.enums;

/**
 * 日期时间选择的模式
 */
public enum DateTimeModelEnum {
    YEAR_MONTH_DAY_HOUR_MIN,
    YEAR_MONTH_DAY
}
