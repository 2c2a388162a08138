/*
 * Bundles a TickSeekBar's state for one seek event; only package code can construct it.
 */
package com.wellarix.a4do.modules.tickseekbar;

public class SeekParams {

    public TickSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public String tickText;
    public int thumbPosition;
    public boolean fromUser;

    SeekParams(TickSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
