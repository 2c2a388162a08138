package com.wellarix.a4do.modules.tickseekbar;

public interface OnSeekChangeListener {

    /**
     * 滑动中
     * @param seekParams 滑动参数
     */
    void onSeeking(SeekParams seekParams);

    /**
     * 开始滑动
     * @param seekBar TickSeekBar
     */
    void onStartTrackingTouch(TickSeekBar seekBar);

    /**
     * 结束滑动
     * @param seekBar TickSeekBar
     */
    void onStopTrackingTouch(TickSeekBar seekBar);
}
