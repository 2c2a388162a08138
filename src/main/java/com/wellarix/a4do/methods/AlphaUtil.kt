package com.wellarix.a4do.methods

import android.content.res.ColorStateList

/** One colour as a ColorStateList, for the tint and stroke setters that take one. */
object AlphaUtil {
    fun colorState(color: Int): ColorStateList = ColorStateList.valueOf(color)
}
