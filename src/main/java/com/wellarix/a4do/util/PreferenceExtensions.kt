/*
 * Adds inline typed getters to SharedPreferences that return the given default when the key is
 * absent; the string getter also falls back when getString yields null.
 */
package com.wellarix.a4do.util

import android.content.SharedPreferences

/**
 * A few handy extension functions that add capabilities to SharedPreferences.
 **/

inline fun SharedPreferences.getStringOrDefault(key: String, default: String): String =
    getString(key, default)
        ?: default

/**
 * Primitive getters never return null, so these forward unchanged; a key stored under another type
 * throws ClassCastException.
 */
inline fun SharedPreferences.getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

inline fun SharedPreferences.getIntOrDefault(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

inline fun SharedPreferences.getFloatOrDefault(key: String, defaultValue: Float): Float = getFloat(key, defaultValue)

inline fun SharedPreferences.getLongOrDefault(key: String, defaultValue: Long): Long = getLong(key, defaultValue)
