/*
 * Shortcuts for fragments, contexts and activities: reading typed fragment arguments lazily,
 * finding the child fragment inside a navigation host, getting resources, showing toasts, hiding
 * the keyboard, and logging to Firebase Crashlytics. The theme helpers merge the system night-mode
 * flag and the battery saver state into one dark-mode signal and pass it to Prefs, and
 * ThemeManager turns that result into styles.
 */
package com.wellarix.a4do.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.PowerManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Configuration
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.Prefs
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

/**
 * The bundle is read once, on first access of the lazy value. A missing bundle, a missing key or a
 * value of another type all give the default, and the reified T makes the is-check work at
 * runtime.
 */
inline fun <reified T> Fragment.extra(key: String, default: T? = null): Lazy<T?> = lazy {
    val value = arguments?.get(key)
    if (value is T) value else default
}

/**
 * Works like extra, but requireNotNull throws IllegalArgumentException, with the key as its
 * message, when neither the argument nor the default gives a T.
 */
inline fun <reified T : Any> Fragment.extraNotNull(key: String, default: T? = null): Lazy<T> = lazy {
    val value = arguments?.get(key)
    requireNotNull(if (value is T) value else default) { key }
}

fun NavHostFragment.getCurrentFragment(): Fragment? {
    // Returns null when the host has no child fragments attached.
    return childFragmentManager.fragments.firstOrNull()
}

/**
 * Returns null only when there is no primary navigation fragment; first() throws
 * NoSuchElementException when that fragment has no children.
 */
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
    primaryNavigationFragment?.childFragmentManager?.fragments?.first()

fun AppCompatActivity.currentFragment(navHostId: Int): Fragment? {
    // This cast throws when navHostId finds no fragment or finds one that is not a
    // NavHostFragment.
    val fragment = supportFragmentManager.findFragmentById(navHostId) as NavHostFragment
    return fragment.childFragmentManager.fragments.firstOrNull()
}

fun Fragment.getIntRes(@IntegerRes id: Int) = resources.getInteger(id)

fun Context.getIntRes(@IntegerRes id: Int) = resources.getInteger(id)

fun Context.getGeneralThemeValue() = Prefs.getGeneralThemeValue(isSystemDarkModeEnabled())

fun Context.getDrawerThemeValue() = Prefs.getDrawerThemeValue(isSystemDarkModeEnabled())

/**
 * Battery saver alone is enough to count as dark, so a day configuration with power save on still
 * returns true.
 */
fun Context.isSystemDarkModeEnabled(): Boolean {
    val powerManager = ContextCompat.getSystemService(this, PowerManager::class.java)
    val batterySaveIsEnabled = powerManager?.isPowerSaveMode ?: false
    // Masking uiMode keeps only the night bits, so the other mode bits cannot break the equality
    // check.
    val darkMode =
        resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES
    return batterySaveIsEnabled.or(darkMode)
}

fun <T> AppCompatActivity.whichFragment(@IdRes id: Int) = supportFragmentManager.findFragmentById(id) as T

fun <T> Fragment.whichFragment(@IdRes id: Int) = childFragmentManager.findFragmentById(id) as T

fun Fragment.showToast(@StringRes stringRes: Int) = showToast(getString(stringRes))

fun Fragment.showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

/**
 * The cast throws if AppCompatResources returns null for the id.
 */
fun Context.getDrawableCompat(@DrawableRes drawableRes: Int) =
    AppCompatResources.getDrawable(this, drawableRes) as Drawable

fun Fragment.getColor(@ColorRes colorRes: Int) = ContextCompat.getColor(requireContext(), colorRes)

fun Fragment.dismissKeyboard(view: View) {
    val imm = requireContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view's windowToken is null until the view is attached, so pass a view that is on screen.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

// Crash logging
fun Context.crashLog(message: String) {
    // Putting the receiver's toString in front shows which component wrote the line; only this
    // Context version also logs to Timber.
    Firebase.crashlytics.log("$this: $message")
    Timber.tag(toString()).e(message)
}

fun Configuration.Provider.crashLog(message: String) {
    Firebase.crashlytics.log("$this: $message")
}

fun Fragment.crashLog(message: String) {
    Firebase.crashlytics.log("$this: $message")
}

/**
 * Both top-level overloads share the JVM name crashLogOf and differ only by parameter type, so
 * Java callers can pass either a Context or a Fragment.
 */
@JvmName("crashLogOf")
fun crashLog(context: Context, message: String) = context.crashLog(message)

@JvmName("crashLogOf")
fun crashLog(fragment: Fragment, message: String) = fragment.crashLog(message)

fun Fragment.updateWidgets() = LetsDo.updateWidgets(requireContext())

fun Fragment.getDrawableCompat(@DrawableRes drawableRes: Int) =
    AppCompatResources.getDrawable(requireContext(), drawableRes) as Drawable

/**
 * Returns the dimension converted to a whole pixel count.
 */
fun Fragment.dip(@DimenRes id: Int) = resources.getDimensionPixelSize(id)
