/*
 * Side of a top bar, left or right, on which ViewUtil places a text button.
 */
package com.drasalin.enums;

/**
 * 左右位置
 */
public enum LeftRightEnum {
    LEFT,
    RIGHT
}
