package com.drasalin.enums;

/**
 * ListView 恢复位置的方式：EXACT 精确到像素，ALIGNING 对齐到 item
 */
public enum AlignmentEnum {
    /**
     * Restores the first visible row and its pixel offset within it.
     */
    EXACT,
    /**
     * Restores only the first visible row, with its top at the list's top.
     */
    ALIGNING
}
