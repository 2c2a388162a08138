package com.wellarix.a4do.modules.tickseekbar;

public interface ColorCollector {

    /**
     * 收集各分块对应轨道区段上的颜色
     *
     * Collect the status colors of the TickSeekBar
     * @param sectionColors 各分块的颜色
     * @return 是否对默认轨道区段颜色进行定制
     */
    boolean collectSectionTrackColor(int[] sectionColors);
}
