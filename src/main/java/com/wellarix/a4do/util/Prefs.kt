/*
 * Stores and reads the app's user settings in the default SharedPreferences file: feature
 * switches, reminder options, quadrant titles and colors, account details, per-widget options and
 * the theme choice. Every property getter reads the store again on each access and falls back to a
 * default written into the getter, so nothing is cached in this object. Setters go through the
 * `edit {}` extension, which by default ends with `apply()`: the new value can be read back at
 * once, and the disk write happens in the background. Some settings are saved as strings or ints
 * and mapped to enum-like types when read, so each pair of getter and setter has to use the same
 * spellings. The theme helpers combine the stored `general_theme` string, the separate
 * `black_theme` flag and the system dark state passed in by the caller.
 */
package com.wellarix.a4do.util

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.theme.ThemeMode
import dev.jorgecastillo.androidcolorx.library.contrasting
import java.util.Date

/**
 * A single shared instance, so every caller reads and writes the same preference file; two
 * properties that use the same key string share one stored value.
 */
object Prefs {
    /**
     * Created on the first access to any member of `Prefs`, using `Ratings.appContext` at that
     * moment, so that context must be set before `Prefs` is first touched.
     */
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(Ratings.appContext)

    /**
     * Boolean settings follow one pattern: the getter passes its own fallback to
     * `getBooleanOrDefault`, and the setter writes the same key inside `edit {}`, so both sides
     * must spell the key the same way.
     */
    var useMaterialYou: Boolean
        get() = sharedPreferences.getBooleanOrDefault("use_material_you",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("use_material_you",value)
            }
        }

    var unsubscribeReasonTwo: Boolean
        get() = sharedPreferences.getBooleanOrDefault("unsubscribe_reason_two",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("unsubscribe_reason_two",value)
            }
        }

    var unsubscribeReasonOne: Boolean
        get() = sharedPreferences.getBooleanOrDefault("unsubscribe_reason_one",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("unsubscribe_reason_one",value)
            }
        }

    /**
     * The fallback is built from `Date()` each time the getter runs, so until a value is saved,
     * two reads made at different times can return different timestamps.
     */
    var unsubscribeReasonOneDate: Long
        get() = sharedPreferences.getLongOrDefault("unsubscribe_reason_one_date",LetsDo.addDaysToDate(Date(),1).time)
        set(value) {
            sharedPreferences.edit {
                putLong("unsubscribe_reason_one_date",value)
            }
        }

    /**
     * Uses the same fallback rule as `unsubscribeReasonOneDate`, under its own key, so saving one
     * date does not change the other.
     */
    var unsubscribeReasonTwoDate: Long
        get() = sharedPreferences.getLongOrDefault("unsubscribe_reason_two_date",LetsDo.addDaysToDate(Date(),1).time)
        set(value) {
            sharedPreferences.edit {
                putLong("unsubscribe_reason_two_date",value)
            }
        }

    var appVersion: Int
        get() = sharedPreferences.getIntOrDefault("app_version",0) // app version number
        set(value) {
            sharedPreferences.edit {
                putInt("app_version",value)
            }
        }

    /**
     * Stores a resource id as a plain Int; the fallback is the id of `R.mipmap.one`.
     */
    var appIcon: Int
        get() = sharedPreferences.getIntOrDefault("app_icon",R.mipmap.one)
        set(value) {
            sharedPreferences.edit {
                putInt("app_icon",value)
            }
        }

    // quadrant titles
    var q1Title: String?
        get() = if (sharedPreferences.getString("q1Title", null).isNullOrEmpty() || sharedPreferences.getString("q1Title", null).isNullOrBlank()) Ratings.appContext.getString(R.string.important_and_urgent_title) else sharedPreferences.getString("q1Title", null)
        set(value) {
            // Null, empty or blank text may be saved here; the getter then shows the localized
            // default title instead. For example, saving "  " makes `q1Title` return the
            // `important_and_urgent_title` string and makes `q1TitleIsNull` true. The other three
            // titles behave the same way with their own keys and default strings.
            sharedPreferences.edit {
                putString("q1Title",value)
            }
        }
    var q2Title: String?
        get() = if (sharedPreferences.getString("q2Title", null).isNullOrEmpty() || sharedPreferences.getString("q2Title", null).isNullOrBlank()) Ratings.appContext.getString(R.string.important_not_urgent_title) else sharedPreferences.getString("q2Title", null)
        set(value) {
            sharedPreferences.edit {
                putString("q2Title",value)
            }
        }
    var q3Title: String?
        get() = if (sharedPreferences.getString("q3Title", null).isNullOrEmpty() || sharedPreferences.getString("q3Title", null).isNullOrBlank()) Ratings.appContext.getString(R.string.urgent_not_important_title) else sharedPreferences.getString("q3Title", null)
        set(value) {
            sharedPreferences.edit {
                putString("q3Title",value)
            }
        }
    var q4Title: String?
        get() = if (sharedPreferences.getString("q4Title", null).isNullOrEmpty() || sharedPreferences.getString("q4Title", null).isNullOrBlank()) Ratings.appContext.getString(R.string.not_important_nor_urgent_title) else sharedPreferences.getString("q4Title", null)
        set(value) {
            sharedPreferences.edit {
                putString("q4Title",value)
            }
        }

    /**
     * These flags are true exactly when the matching title getter would fall back to its localized
     * default, so callers can tell a saved title from a default one without comparing strings.
     */
    val q1TitleIsNull : Boolean
        get() = sharedPreferences.getString("q1Title", null).isNullOrEmpty() || sharedPreferences.getString("q1Title", null).isNullOrBlank()
    val q2TitleIsNull : Boolean
        get() = sharedPreferences.getString("q2Title", null).isNullOrEmpty() || sharedPreferences.getString("q2Title", null).isNullOrBlank()
    val q3TitleIsNull : Boolean
        get() = sharedPreferences.getString("q3Title", null).isNullOrEmpty() || sharedPreferences.getString("q3Title", null).isNullOrBlank()
    val q4TitleIsNull : Boolean
        get() = sharedPreferences.getString("q4Title", null).isNullOrEmpty() || sharedPreferences.getString("q4Title", null).isNullOrBlank()

    // text colors
    var q1LightTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q1LightTextColor",-5500405)
        set(value) {
            // Colors are saved as packed color Ints. Light and dark variants use separate keys, so
            // changing a light color leaves the matching dark color as it was.
            sharedPreferences.edit {
                putInt("q1LightTextColor",value)
            }
        }
    var q2LightTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q2LightTextColor",-14395612)
        set(value) {
            sharedPreferences.edit {
                putInt("q2LightTextColor",value)
            }
        }
    var q3LightTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q3LightTextColor",-8237824)
        set(value) {
            sharedPreferences.edit {
                putInt("q3LightTextColor",value)
            }
        }
    var q4LightTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q4LightTextColor",-13090225)
        set(value) {
            sharedPreferences.edit {
                putInt("q4LightTextColor",value)
            }
        }
    /**
     * The fallback runs `contrasting()` on the same literal that `fabLightBackgroundColor` uses as
     * its fallback, so an unsaved text color is chosen to contrast with the unsaved background. It
     * is worked out again on every read, and it does not follow a background color that has since
     * been saved.
     */
    var fabLightTextColor: Int
        get() = sharedPreferences.getIntOrDefault("fabLightTextColor",(-6381922).contrasting())
        set(value) {
            sharedPreferences.edit {
                putInt("fabLightTextColor",value)
            }
        }

    // background colors
    var q1LightBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q1LightBackgroundColor",-205865)
        set(value) {
            sharedPreferences.edit {
                putInt("q1LightBackgroundColor",value)
            }
        }
    var q2LightBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q2LightBackgroundColor",-4596291)
        set(value) {
            sharedPreferences.edit {
                putInt("q2LightBackgroundColor",value)
            }
        }
    var q3LightBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q3LightBackgroundColor",-6456)
        set(value) {
            sharedPreferences.edit {
                putInt("q3LightBackgroundColor",value)
            }
        }
    var q4LightBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q4LightBackgroundColor",-4798516)
        set(value) {
            sharedPreferences.edit {
                putInt("q4LightBackgroundColor",value)
            }
        }
    var fabLightBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("fabLightBackgroundColor",-6381922)
        set(value) {
            sharedPreferences.edit {
                putInt("fabLightBackgroundColor",value)
            }
        }

    // dark mode text colors
    var q1DarkTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q1DarkTextColor",-759970)
        set(value) {
            sharedPreferences.edit {
                putInt("q1DarkTextColor",value)
            }
        }
    var q2DarkTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q2DarkTextColor",-9518480)
        set(value) {
            sharedPreferences.edit {
                putInt("q2DarkTextColor",value)
            }
        }
    var q3DarkTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q3DarkTextColor",-26107)
        set(value) {
            sharedPreferences.edit {
                putInt("q3DarkTextColor",value)
            }
        }
    var q4DarkTextColor: Int
        get() = sharedPreferences.getIntOrDefault("q4DarkTextColor",-7955029)
        set(value) {
            sharedPreferences.edit {
                putInt("q4DarkTextColor",value)
            }
        }
    /**
     * Uses the same derived fallback as `fabLightTextColor`, built from the literal that
     * `fabDarkBackgroundColor` also uses as its fallback.
     */
    var fabDarkTextColor: Int
        get() = sharedPreferences.getIntOrDefault("fabDarkTextColor",(-6381922).contrasting())
        set(value) {
            sharedPreferences.edit {
                putInt("fabDarkTextColor",value)
            }
        }

    // dark mode background colors
    var q1DarkBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q1DarkBackgroundColor",-13691884)
        set(value) {
            sharedPreferences.edit {
                putInt("q1DarkBackgroundColor",value)
            }
        }
    var q2DarkBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q2DarkBackgroundColor",-14796000)
        set(value) {
            sharedPreferences.edit {
                putInt("q2DarkBackgroundColor",value)
            }
        }
    var q3DarkBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q3DarkBackgroundColor",-12833767)
        set(value) {
            sharedPreferences.edit {
                putInt("q3DarkBackgroundColor",value)
            }
        }
    var q4DarkBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("q4DarkBackgroundColor",-14737115)
        set(value) {
            sharedPreferences.edit {
                putInt("q4DarkBackgroundColor",value)
            }
        }
    var fabDarkBackgroundColor: Int
        get() = sharedPreferences.getIntOrDefault("fabDarkBackgroundColor",-6381922)
        set(value) {
            sharedPreferences.edit {
                putInt("fabDarkBackgroundColor",value)
            }
        }

    var showReminder : Boolean
        get() = sharedPreferences.getBooleanOrDefault("reminder",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("reminder",value)
            }
        }
    var vibrate : Boolean
        get() = sharedPreferences.getBooleanOrDefault("vibrate",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("vibrate",value)
            }
        }
    /**
     * Falls back to 10 when nothing is saved; the unit is set by the code that reads this value.
     */
    var snoozeLength : Int
        get() = sharedPreferences.getIntOrDefault("snooze",10)
        set(value) {
            sharedPreferences.edit {
                putInt("snooze", value)
            }
        }
    var autoAdvanceWarning : Int
        get() = sharedPreferences.getIntOrDefault("auto_advance_warning",0)
        set(value) {
            sharedPreferences.edit {
                putInt("auto_advance_warning", value)
            }
        }
    var showQuickAdd : Boolean
        get() = sharedPreferences.getBooleanOrDefault("quick_add",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("quick_add",value)
            }
        }
    var showQuickTileOption : Boolean
        get() = sharedPreferences.getBooleanOrDefault("quick_tile_option",true)
        set(value) {
            sharedPreferences.edit{
                putBoolean("quick_tile_option",value)
            }
        }
    /**
     * Falls back to "q1" when nothing is saved, so quick-add uses the first quadrant until another
     * one is chosen.
     */
    var defaultQuickAddQuadrant : String
        get() = sharedPreferences.getStringOrDefault("default_quick_add_quadrant","q1")
        set(value) {
            sharedPreferences.edit{
                putString("default_quick_add_quadrant",value)
            }
        }
    var show24Hrs : Boolean
        get() = sharedPreferences.getBooleanOrDefault("show_24",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("show_24",value)
            }
        }

    var online : Boolean
        get() = sharedPreferences.getBooleanOrDefault("online",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("online",value)
            }
        }

    var grandfathered : Boolean
        get() = sharedPreferences.getBooleanOrDefault("grandfathered",false) // are we grandfathering in a subscription?
        set(value) {
            sharedPreferences.edit {
                putBoolean("grandfathered",value)
            }
        }

    /**
     * Maps the saved string to a `LoginMethod`: "facebook" gives Facebook, "google" gives Google,
     * and "email", a missing key or any other text gives Email. The store may be read up to three
     * times for one call.
     */
    var loginMethod : LoginMethod
        get() {
            val loginMethod = if(sharedPreferences.getString("login_method",null) == "facebook"){
                LoginMethod.Facebook
            } else if(sharedPreferences.getString("login_method",null) == "google") {
                LoginMethod.Google
            } else if(sharedPreferences.getString("login_method",null) == "email") {
                LoginMethod.Email
            } else {
                LoginMethod.Email
            }

            return loginMethod
        }
        set(value) {
            // These strings must match the ones the getter compares against; a spelling that
            // differs would be read back as Email.
            when(value){
                LoginMethod.Facebook -> sharedPreferences.edit {
                    putString("login_method","facebook")
                }
                LoginMethod.Google -> sharedPreferences.edit {
                    putString("login_method","google")
                }
                LoginMethod.Email -> sharedPreferences.edit {
                    putString("login_method","email")
                }
            }
        }

    /**
     * Returns null when the key is missing. Under the SharedPreferences contract, `putString` with
     * a null value removes the key, so setting null clears the name.
     */
    var firstName : String?
        get() = sharedPreferences.getString("first_name",null)
        set(value) {
            sharedPreferences.edit {
                putString("first_name",value)
            }
        }

    var lastName : String?
        get() = sharedPreferences.getString("last_name",null)
        set(value) {
            sharedPreferences.edit {
                putString("last_name",value)
            }
        }
    var email : String?
        get() = sharedPreferences.getString("email",null)
        set(value) {
            sharedPreferences.edit {
                putString("email",value)
            }
        }

    /**
     * Stored as given; nothing here checks that the text is a valid URL.
     */
    var pictureUrl : String?
        get() = sharedPreferences.getString("picture_url",null)
        set(value) {
            sharedPreferences.edit {
                putString("picture_url",value)
            }
        }

    var filters : String
        get() = sharedPreferences.getStringOrDefault("filters","")
        set(value) {
            sharedPreferences.edit {
                putString("filters", value)
            }
        }

    var showCheckbox : Boolean
        get() = sharedPreferences.getBooleanOrDefault("checkBox",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("checkBox",value)
            }
        }

    /**
     * Falls back to 0.9 when nothing is saved; the value is a Float, not a size in pixels.
     */
    var textSize: Float
        get() = sharedPreferences.getFloatOrDefault("text_size",0.9F)
        set(value) {
            sharedPreferences.edit {
                putFloat("text_size", value)
            }
        }

    /**
     * Reads true on a fresh install and stays true until a caller sets it to false.
     */
    var firstStart: Boolean
        get() = sharedPreferences.getBooleanOrDefault("first_start",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("first_start",value)
            }
        }

    var autoAdvance: Boolean
        get() = sharedPreferences.getBooleanOrDefault("auto_advance",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("auto_advance",value)
            }
        }

    /**
     * The fallback comes from the `manually` string resource on each read, so until a sort is
     * saved, the returned text follows the device's current language.
     */
    var sort: String
        get() = sharedPreferences.getStringOrDefault("sort", Ratings.appContext.getString(R.string.manually))
        set(value) {
            sharedPreferences.edit {
                putString("sort",value)
            }
        }

    var focus: Focus
        get() {
            // Maps the saved Int to a `Focus`: 0 gives ShowOverdueOnly, 1 gives ShowDueOnly, 2
            // gives ShowDueAndNoDate, and 3, a missing key (fallback 3) or any other number gives
            // ShowAll. For example, a saved 7 reads back as ShowAll.
            val focus = if(sharedPreferences.getIntOrDefault("focus_status", 3) == 0){
                Focus.ShowOverdueOnly
            } else if(sharedPreferences.getIntOrDefault("focus_status", 3) == 1) {
                Focus.ShowDueOnly
            } else if(sharedPreferences.getIntOrDefault("focus_status", 3) == 2) {
                Focus.ShowDueAndNoDate
            } else {
                Focus.ShowAll
            }

            return focus
        }
        set(value) {
            // Writes the numbers the getter expects; any other `Focus` value is saved as 3, which
            // reads back as ShowAll.
            when(value){
                Focus.ShowOverdueOnly -> sharedPreferences.edit{ putInt("focus_status", 0) }
                Focus.ShowDueOnly -> sharedPreferences.edit{ putInt("focus_status", 1) }
                Focus.ShowDueAndNoDate -> sharedPreferences.edit { putInt("focus_status", 2) }
                else -> sharedPreferences.edit { putInt("focus_status", 3) }
            }
        }

    var allowRoutineBackup: Boolean
        get() = sharedPreferences.getBooleanOrDefault("allow_routine_backup",
            true,
        )
        set(value) {
            sharedPreferences.edit {
                putBoolean("allow_routine_backup",
                    value,
                )
            }
        }

    var allowNotificationConsolidation: Boolean
        get() = sharedPreferences.getBooleanOrDefault("allow_notification_consolidation",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("allow_notification_consolidation",value)
            }
        }


    /**
     * Per-widget settings are namespaced by the caller's key. For key "42" this writes
     * "background_42"; the checkbox and text color use "checkbox_42" and "text_color_42".
     */
    fun saveWidgetAlpha(key: String, value: Float){
        sharedPreferences.edit {
            putFloat("background_$key", value)
        }
    }

    /**
     * Returns 0.1 for a widget that has no saved background value.
     */
    fun getWidgetAlpha(key: String) = sharedPreferences.getFloatOrDefault("background_$key", 0.1F)

    fun saveWidgetCheckBox(key: String, value: Boolean){
        sharedPreferences.edit {
            putBoolean("checkbox_$key", value)
        }
    }

    fun getWidgetCheckBox(key: String) = sharedPreferences.getBooleanOrDefault("checkbox_$key", false)

    /**
     * Only two spellings are written: Light is saved as "light", and every other value as "dark".
     */
    fun saveWidgetTextColor(key: String, value: TextColor){
        if (value == TextColor.Light) {
            sharedPreferences.edit {
                putString("text_color_$key", "light")
            }
        } else {
            sharedPreferences.edit {
                putString("text_color_$key", "dark")
            }
        }
    }

    /**
     * Only the exact text "light" gives Light; a missing key also gives Light because "light" is
     * the fallback, and anything else gives Dark.
     */
    fun getWidgetTextColor(key: String) = if(sharedPreferences.getStringOrDefault("text_color_$key", "light") == "light"){
        TextColor.Light }else{ TextColor.Dark }

    /**
     * Removes all three keys that the widget setters write for this key. Each removal is applied
     * on its own, so they are three separate edits rather than one.
     */
    fun deleteWidgetPreferences(key: String) {
        sharedPreferences.edit().remove("background_$key").apply()
        sharedPreferences.edit().remove("checkbox_$key").apply()
        sharedPreferences.edit().remove("text_color_$key").apply()
    }

    /**
     * Black wins over the saved theme in two cases: black is on and the system is dark while the
     * saved theme is not "light", or black is on and the saved theme is "dark". For example, black
     * on, system light and saved "auto" fails both of those checks and returns AUTO, while the
     * same settings with the system dark return BLACK. With black off, the saved "light", "dark"
     * or "auto" maps directly to its mode, and any other text gives AUTO.
     */
    fun getGeneralThemeValue(isSystemDark: Boolean) : ThemeMode {
        return when {
            isBlackMode && isSystemDark && sharedPreferences.getStringOrDefault("general_theme", "light") != "light"
            -> ThemeMode.BLACK
            isBlackMode && sharedPreferences.getStringOrDefault("general_theme", "light") == "dark"
            -> ThemeMode.BLACK
            sharedPreferences.getStringOrDefault("general_theme", "light") == "light"
            -> ThemeMode.LIGHT
            sharedPreferences.getStringOrDefault("general_theme", "light") == "dark"
            -> ThemeMode.DARK
            sharedPreferences.getStringOrDefault("general_theme", "light") == "auto"
            -> ThemeMode.AUTO
            else -> ThemeMode.AUTO
        }
    }

    /**
     * Writes to the same file as the named properties, so a key passed here such as "vibrate"
     * reads and overwrites that property's value.
     */
    fun saveBoolean(key: String, value: Boolean){
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    /**
     * Unlike the named properties, this uses the plain `getBoolean` and returns the caller's
     * default when the key is missing.
     */
    fun getBoolean(key: String, default: Boolean) = sharedPreferences.getBoolean(key, default)

    /**
     * Works out to true whenever the saved theme is "dark", or when it is "auto" and the system is
     * dark, whether or not black is on. A saved "light" always gives false. With black on and the
     * system dark, any saved text other than "light" also gives true, even text outside the three
     * known spellings.
     */
    fun isDarkMode(isSystemDark: Boolean) = (isBlackMode && isSystemDark && sharedPreferences.getStringOrDefault("general_theme", "light") != "light") || (isBlackMode && sharedPreferences.getStringOrDefault("general_theme", "light") == "dark") || (!isBlackMode && sharedPreferences.getStringOrDefault("general_theme", "light") == "dark") || (sharedPreferences.getStringOrDefault("general_theme", "light") == "auto" && isSystemDark && !isBlackMode)

    /**
    This function will return the drawer theme value upon request
     */
    fun getDrawerThemeValue(isSystemDark: Boolean) : ThemeMode {
        // Follows the same black checks as `getGeneralThemeValue` but never returns AUTO: saved
        // "auto" resolves to BLACK, DARK or LIGHT from the system state and black flag. For
        // example, "auto" with the system light gives LIGHT, and "auto" with the system dark and
        // black off gives DARK. Any other text that does not match an earlier case gives LIGHT.
        return when {
            isBlackMode && isSystemDark && sharedPreferences.getStringOrDefault("general_theme", "light") != "light"
            -> ThemeMode.BLACK
            isBlackMode && sharedPreferences.getStringOrDefault("general_theme", "light") == "dark"
            -> ThemeMode.BLACK
            !isBlackMode && sharedPreferences.getStringOrDefault("general_theme", "light") == "dark"
            -> ThemeMode.DARK
            sharedPreferences.getStringOrDefault("general_theme", "light") == "auto" && isSystemDark && !isBlackMode
            -> ThemeMode.DARK
            sharedPreferences.getStringOrDefault("general_theme", "light") == "auto" && !isSystemDark
            -> ThemeMode.LIGHT
            else -> ThemeMode.LIGHT
        }
    }

    /**
     * Reads with the plain `getString` and "light" as the fallback, so a missing key gives LIGHT;
     * this getter never returns BLACK.
     */
    var theme : ThemeMode
        get() = if(sharedPreferences.getString("general_theme", "light") == "light"){
            ThemeMode.LIGHT
        } else if(sharedPreferences.getString("general_theme", "light") == "dark") {
            ThemeMode.DARK
        } else {
            ThemeMode.AUTO
        }
        set(value) {
            // Only "light", "dark" and "auto" are ever written. Setting any other mode, BLACK
            // included, stores "auto"; black is kept separately in isBlackMode. Reading back a
            // missing value gives LIGHT, and an unknown value gives AUTO.
            when(value){
                ThemeMode.LIGHT -> sharedPreferences.edit{ putString("general_theme", "light") }
                ThemeMode.DARK -> sharedPreferences.edit{ putString("general_theme", "dark") }
                else -> sharedPreferences.edit{ putString("general_theme", "auto") }
            }
        }

    /**
     * Kept apart from `general_theme`, so turning black on or off leaves the saved light, dark or
     * auto choice as it was. The theme helpers above read this flag on every call.
     */
    var isBlackMode : Boolean
        get() = sharedPreferences.getBoolean("black_theme",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("black_theme",value)
            }
        }

    /**
     * Falls back to false, so this option is off until a caller turns it on.
     */
    var useRelevantDate : Boolean
        get() = sharedPreferences.getBooleanOrDefault("use_relevant_date",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("use_relevant_date",value)
            }
        }

    var postMigrationAlarm : Boolean
        get() = sharedPreferences.getBooleanOrDefault("post_migration_alarm",false)
        set(value) {
            sharedPreferences.edit{
                putBoolean("post_migration_alarm",value)
            }
        }

    /**
     * Falls back to true, so the pro page is shown until a caller sets this to false.
     */
    var showProPage : Boolean
        get() = sharedPreferences.getBooleanOrDefault("show_pro_page",true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("show_pro_page",value)
            }
        }

    var debugMode : Boolean
        get() = sharedPreferences.getBooleanOrDefault("debug_mode",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("debug_mode",value)
            }
        }

    var hasSubscription : Boolean
        get() = sharedPreferences.getBooleanOrDefault("debug_mode",false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("debug_mode",value)
            }
        }

    /**
     * Maps the saved string to a `SubLevel`: "one_time" gives Onetime, "subscription" gives
     * Subscription, and "none", a missing key or any other text gives None.
     */
    var subscriptionLevel: SubLevel
        get() = if(sharedPreferences.getString("sub_level", "none") == "one_time"){
            SubLevel.Onetime
        }else if(sharedPreferences.getString("sub_level", "none") == "subscription") {
            SubLevel.Subscription
        }
        else {
            SubLevel.None
        }
    set(value) {
        // Writes the same three spellings the getter compares against; a change in one place has
        // to be made in the other too.
        when(value){
            SubLevel.None -> sharedPreferences.edit{ putString("sub_level", "none") }
            SubLevel.Onetime -> sharedPreferences.edit{ putString("sub_level","one_time") }
            SubLevel.Subscription -> sharedPreferences.edit{ putString("sub_level","subscription") }
        }
    }

}
