package com.drasalin.enums;

/**
 * 日期时间选择的限制：NO_BEFORE 不能早于现在，NO_AFTER 不能晚于现在
 */
public enum DateTimeLimitEnum {
    /**
     * The picker's range runs from now to ten years ahead.
     */
    NO_BEFORE,
    /**
     * The picker's range runs from a hundred years ago up to now.
     */
    NO_AFTER
}
