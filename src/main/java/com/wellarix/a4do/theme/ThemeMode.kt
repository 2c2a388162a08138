/*
 * Theme choices that Prefs returns and ThemeManager turns into styles.
 */
package com.wellarix.a4do.theme

enum class ThemeMode {
    LIGHT,

    DARK,

    BLACK,

    AUTO
}
