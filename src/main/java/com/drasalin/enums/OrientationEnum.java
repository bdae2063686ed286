/*
 * Axis along which LinearLayoutDecoration lays its divider lines.
 */
package com.drasalin.enums;

/**
 * 方向
 */
public enum OrientationEnum {
    VERTICAL,
    HORIZONTAL
}
