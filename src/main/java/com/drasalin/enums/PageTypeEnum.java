package com.drasalin.enums;

/**
 * 分页类型：START_PAGE1 第一页为 1
 */
public enum PageTypeEnum {
    START_PAGE1
}
