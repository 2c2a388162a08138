/*
 * Int constants choosing whether tick text is hidden, below or above.
 */
package com.wellarix.a4do.modules.tickseekbar;

public interface TextPosition {
    /**
     * 无提示文字
     */
    int NONE = 0;
    /**
     * 文字位于刻度下方
     */
    int BELOW = 1;
    /**
     * 文字位于刻度上方
     */
    int ABOVE = 2;
}
