/*
 * Declares two constants whose ordinals are 0 for Light and 1 for Dark.
 */
package com.wellarix.a4do.util

enum class TextColor {
    Light, Dark
}
