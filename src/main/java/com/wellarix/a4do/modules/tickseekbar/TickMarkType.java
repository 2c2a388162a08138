/*
 * Int constants choosing tick mark shape: none, oval, square or divider line.
 */
package com.wellarix.a4do.modules.tickseekbar;

public interface TickMarkType {
    /**
     * 无刻度
     */
    int NONE = 0;
    /**
     * 刻度为圆点
     */
    int OVAL = 1;
    /**
     * 刻度为方点
     */
    int SQUARE = 2;
    /**
     * 刻度为分割线
     */
    int DIVIDER = 3;
}
