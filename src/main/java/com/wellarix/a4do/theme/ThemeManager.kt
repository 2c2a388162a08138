/*
 * Maps the theme values from Prefs, read through the application context, to style resources and
 * an AppCompat night mode. Each call reads them again, so every result follows the current
 * settings and the current system dark state.
 */
package com.wellarix.a4do.theme

import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDelegate
import com.wellarix.a4do.R
import com.wellarix.a4do.startup.Ratings

object ThemeManager {

    @StyleRes
    fun getThemeResValue(): Int {
        return when (Ratings.appContext.getGeneralThemeValue()) {
            ThemeMode.LIGHT -> R.style.Light
            ThemeMode.DARK -> R.style.Dark
            ThemeMode.BLACK -> R.style.Black
            ThemeMode.AUTO -> R.style.Auto
        }
    }

    @StyleRes
    fun getDrawerThemeResValue(): Int {
        return when (Ratings.appContext.getDrawerThemeValue()) {
            ThemeMode.LIGHT -> R.style.Plain
            ThemeMode.DARK -> R.style.Plain_Dark
            ThemeMode.BLACK -> R.style.Plain_Black
            // AUTO uses the same Plain drawer style as LIGHT.
            ThemeMode.AUTO -> R.style.Plain
        }
    }

    fun getNightMode(): Int {
        return when (Ratings.appContext.getGeneralThemeValue()) {
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }
}
