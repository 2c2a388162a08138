// Stand-in for jorgecastillo's androidcolorx (no registry serves it): the colour helpers the app calls, with real colour maths.
package dev.jorgecastillo.androidcolorx.library

import android.graphics.Color
import androidx.core.graphics.ColorUtils

data class RGBColor(val red: Int, val green: Int, val blue: Int)

data class ARGBColor(val alpha: Int, val red: Int, val green: Int, val blue: Int)

data class HEXColor(val hex: String) {
    override fun toString(): String = hex
}

fun Int.asRgb(): RGBColor = RGBColor(Color.red(this), Color.green(this), Color.blue(this))

fun Int.asArgb(): ARGBColor = ARGBColor(Color.alpha(this), Color.red(this), Color.green(this), Color.blue(this))

fun RGBColor.asColorInt(): Int = Color.rgb(red, green, blue)

/** The colour as #AARRGGBB. */
fun Int.asHex(): HEXColor = HEXColor(String.format("#%08X", this))

/** Black or white, whichever reads better on this colour. */
fun Int.contrasting(lightColor: Int = Color.WHITE, darkColor: Int = Color.BLACK): Int =
    if (ColorUtils.calculateLuminance(this or 0xFF000000.toInt()) > 0.179) darkColor else lightColor

private fun Int.shiftLightness(by: Float): Int {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(this, hsl)
    hsl[2] = (hsl[2] + by).coerceIn(0f, 1f)
    return ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(hsl), Color.alpha(this))
}

/** Lightness lowered by a fraction (0 to 1). */
fun Int.darken(value: Float): Int = shiftLightness(-value)

/** Lightness lowered by a percentage (0 to 100). */
fun Int.darken(value: Int): Int = shiftLightness(-value / 100f)

fun Int.lighten(value: Float): Int = shiftLightness(value)

fun Int.lighten(value: Int): Int = shiftLightness(value / 100f)
