/*
 * Decides at launch which of three startup paths to take: migrating an older install, setting up a
 * first run, or choosing between the online and local Realm. The migration path logs a fresh id
 * into Purchases, moves legacy default SharedPreferences values into Prefs, and applies the stored
 * entitlement once customer info arrives. The first-run path seeds the offline Realm and opens the
 * intro. The other two paths end in goToMainActivity, which makes sure the offline Realm holds a
 * User before starting MainActivity. migrationNeeded is checked before Prefs.firstStart, so an
 * install that needs migration skips first-run setup.
 */
package com.wellarix.a4do.startup

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Filters
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.intro.IntroBase
import com.wellarix.a4do.mainPages.ColorsFragment
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.theme.ThemeManager
import com.wellarix.a4do.theme.ThemeMode
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Focus
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.SubLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import io.realm.Realm
import io.realm.mongodb.User
import org.bson.types.ObjectId
import timber.log.Timber
import java.util.Locale

class ConfigScreen : AppCompatActivity() {

    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = this@ConfigScreen

        crashLog(context, "Installing splashScreen")
        // The splash screen install and setTheme both run before super.onCreate, because the
        // splash library and the activity theme must be in place before the window is created.
        installSplashScreen()

        setTheme(ThemeManager.getThemeResValue())
        super.onCreate(savedInstanceState)

        Prefs.allowNotificationConsolidation = true

        crashLog(context, "Checking to see if migration is needed")
        if(migrationNeeded()){

            // An empty locale list makes AppCompat follow the system locale instead of any per-app
            // locale set earlier.
            val appLocale: LocaleListCompat = LocaleListCompat.getEmptyLocaleList()
            AppCompatDelegate.setApplicationLocales(appLocale)

            // A new ObjectId gives each migrating install its own "mig_" app user id in Purchases.
            Purchases.sharedInstance.logIn("mig_${ObjectId()}")

            // Making the offline configuration the default means later Realm.getDefaultInstance()
            // calls open the offline database.
            Realm.setDefaultConfiguration(LetsDo.offlineRealm.configuration)
            doSharedPreferenceMigration()

            // The result arrives through callbacks. "pro" is checked before "ad_free", so an
            // account with both gets Onetime. Either error branch, or no active entitlement,
            // resets quadrant colors and titles.
            Purchases.sharedInstance.getCustomerInfoWith(
                onError = { purchaseError ->
                    if(purchaseError.message == "There was an unknown backend error."){
                        Timber.e("Attention!! There was an unknown backend error. - RevenueCat")
                        LetsDo.resetColors()
                        resetTitles()
                    } else {
                        crashLog(this@ConfigScreen, "purchaseError: ${purchaseError.message}")
                        LetsDo.resetColors()
                        resetTitles()
                    }
                },
                onSuccess = { purchaserInfo ->

                    if(purchaserInfo.entitlements["pro"]?.isActive == true){
                        Prefs.subscriptionLevel = SubLevel.Onetime
                    } else if(purchaserInfo.entitlements["ad_free"]?.isActive == true){
                        Prefs.subscriptionLevel = SubLevel.Subscription
                    } else {
                        LetsDo.resetColors()
                        resetTitles()
                    }
                }
            )
            // This is called straight after the request, without waiting for the customer info
            // callbacks.
            goToMainActivity()
            // Alarms are rescheduled only when the migrated reminder setting ends up true.
            if(Prefs.showReminder){
                LetsDo.runAllAlarms(context)
            }
        } else if (Prefs.firstStart){

            Prefs.theme = ThemeMode.LIGHT

            val appLocale: LocaleListCompat = LocaleListCompat.getEmptyLocaleList()
            AppCompatDelegate.setApplicationLocales(appLocale)

            // Only the first configured locale counts: any locale other than Locale.US, for
            // example en_GB, turns on the 24-hour clock.
            ConfigurationCompat.getLocales(resources.configuration)[0]?.let { locale ->
                if(locale != Locale.US){
                    Prefs.show24Hrs = true
                }
            }

            // The async transaction seeds one User and three filters whose names come from
            // localized strings, so they match the device language at first run.
            LetsDo.offlineRealm.executeTransactionAsync { transactionRealm ->
                transactionRealm.insert(com.wellarix.a4do.db.User())
                val home = Filters().apply { filter = getString(R.string.home) }
                transactionRealm.insert(home)
                val work = Filters().apply { filter = getString(R.string.work) }
                transactionRealm.insert(work)
                val school = Filters().apply { filter = getString(R.string.school) }
                transactionRealm.insert(school)
            }

            // A first run goes to IntroBase instead of MainActivity, and finishing removes this
            // screen from the back stack.
            startActivity(Intent(context, IntroBase::class.java))
            finish()
        } else {
            // The online Realm is used only when allowFeature(true) passes, a current user exists,
            // the online Realm already holds at least one User record, and that user is logged in.
            // Every other combination falls back to the local Realm.
            if(LetsDo.allowFeature(true)){
                user = app.currentUser()
                if(user != null && LetsDo.onLineRealm.where(com.wellarix.a4do.db.User::class.java).findAll().size != 0){
                    if(user!!.isLoggedIn){
                        LetsDo.useOnlineRealm()
                        goToMainActivity()

                    } else {
                        LetsDo.useLocalRealm()
                        goToMainActivity()
                    }
                } else {
                    LetsDo.useLocalRealm()
                    goToMainActivity()
                }
            } else {
                LetsDo.useLocalRealm()
                goToMainActivity()
            }
        }
    }

    private fun migrationNeeded(): Boolean{

        // Only the presence of the "firstStart" key in the default preferences file is tested, not
        // its value. Combined with a stored appVersion below 147, it marks an install that still
        // uses the old preference layout.
        val firstStart = PreferenceManager.getDefaultSharedPreferences(baseContext).contains("firstStart")
        return (firstStart && Prefs.appVersion < 147)
    }

    private fun createTestData(){
        if(LetsDo.offlineRealm.where(Tasks::class.java).findAll().size == 0){
            // Twenty tasks are spread five per quadrant by index: i = 7 fails i < 5 but passes i <
            // 10, so it lands in q2.
            for (i in 0..19){
                val tm = Tasks()
                tm.task = "Test data ${i}"
                tm.position = i
                if(i < 5){
                    tm.quadrant = "q1"
                } else if ( i < 10) {
                    tm.quadrant = "q2"
                } else if ( i < 15){
                    tm.quadrant = "q3"
                } else {
                    tm.quadrant = "q4"
                }
                tm.note = "note for $i"
                tm.filter = getString(R.string.none)
                // Each task gets its own async transaction. Tasks are created only when the Tasks
                // table is empty, so repeat calls add nothing.
                LetsDo.offlineRealm.executeTransactionAsync { realm ->
                    realm.insert(tm)
                }
            }
        }
    }

    /**
     * Sets all four quadrant titles to the empty string. Every path in onCreate that finds no
     * active paid entitlement calls this.
     */
    private fun resetTitles() {
        Prefs.q1Title = ""
        Prefs.q2Title = ""
        Prefs.q3Title = ""
        Prefs.q4Title = ""
    }

    private fun goToMainActivity(){
        // A User record is inserted only when none exists, so this step can run on every launch
        // without creating duplicates.
        if(LetsDo.offlineRealm.where(com.wellarix.a4do.db.User::class.java).findAll().isEmpty()){
            LetsDo.offlineRealm.use { offlineRealm ->
                offlineRealm.executeTransactionAsync { realm ->
                    realm.insert(com.wellarix.a4do.db.User())
                }
            }
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()

        // Routine backups are enabled only after startup has handed off to MainActivity.
        Prefs.allowRoutineBackup = true
    }

    private fun doSharedPreferenceMigration() {

        // Every legacy value is read into a local before the clear below, because clear wipes the
        // whole default preferences file.
        Timber.e("Doing shared preference migration")
        //Pull out old shared preferences and get their data
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(baseContext)


        val sharedPrefsEditor = sharedPrefs.edit()

        // "reminder" takes precedence over "notifications". With neither key present, reminders
        // default to on.
        val setReminder = if(sharedPrefs.contains("reminder")) {
            sharedPrefs.getBoolean("reminder", true)
        } else if(sharedPrefs.contains("notifications")) {
            sharedPrefs.getBoolean("notifications", true)
        } else {
            true
        }

        // A color is carried over only when it is present and non-empty. Otherwise it stays null
        // and the matching saveContrastingColors call below is skipped.
        val q1Color = if(sharedPrefs.contains("IandUcolor") && !sharedPrefs.getString("IandUcolor", null).isNullOrEmpty()) {
            sharedPrefs.getString("IandUcolor", null)
        } else {
            null
        }

        // A title missing or blank in the old file keeps the current Prefs title rather than being
        // overwritten.
        val q1Title = if(sharedPrefs.contains("IandUTitle") && !sharedPrefs.getString("IandUTitle", null).isNullOrBlank()) {
            sharedPrefs.getString("IandUTitle", null)
        } else {
            Prefs.q1Title
        }

        val q2Color = if(sharedPrefs.contains("InotUcolor") && !sharedPrefs.getString("InotUcolor", null).isNullOrEmpty()) {
            sharedPrefs.getString("InotUcolor", null)
        } else {
            null
        }

        val q2Title = if(sharedPrefs.contains("InotUTitle") && !sharedPrefs.getString("InotUTitle", null).isNullOrBlank()) {
            sharedPrefs.getString("InotUTitle", null)
        } else {
            Prefs.q2Title
        }

        val q3Color = if(sharedPrefs.contains("UnotIcolor") && !sharedPrefs.getString("UnotIcolor", null).isNullOrEmpty()) {
            sharedPrefs.getString("UnotIcolor", null)
        } else {
            null
        }

        val q3Title = if(sharedPrefs.contains("UnotITitle") && !sharedPrefs.getString("UnotITitle", null).isNullOrBlank()) {
            sharedPrefs.getString("UnotITitle", null)
        } else {
            Prefs.q3Title
        }

        val q4Color = if(sharedPrefs.contains("notUnorIcolor") && !sharedPrefs.getString("notUnorIcolor", null).isNullOrEmpty()) {
            sharedPrefs.getString("notUnorIcolor", null)
        } else {
            null
        }

        val q4Title = if(sharedPrefs.contains("notUnorITitle") && !sharedPrefs.getString("notUnorITitle", null).isNullOrBlank()) {
            sharedPrefs.getString("notUnorITitle", null)
        } else {
            Prefs.q4Title
        }

        val fabColor = if(sharedPrefs.contains("fabcolor") && !sharedPrefs.getString("fabcolor", null).isNullOrEmpty()) {
            sharedPrefs.getString("fabcolor", null)
        } else {
            null
        }

        // With autoTheme=false and baseLight=false the result is DARK. If only baseLight exists,
        // the autoTheme lookup falls back to true and the result is AUTO whatever baseLight holds.
        val theme = if(sharedPrefs.contains("autoTheme") || sharedPrefs.contains("baseLight")) {
            if(sharedPrefs.getBoolean("autoTheme", true)){
                ThemeMode.AUTO
            } else {
                if(sharedPrefs.getBoolean("baseLight", true)){
                    ThemeMode.LIGHT
                } else {
                    ThemeMode.DARK
                }
            }
        } else {
            ThemeMode.LIGHT
        }

        // "add_notification" wins over "quickadd". With neither key present, the current Prefs
        // value is kept.
        val qaItem = if(sharedPrefs.contains("add_notification")) {
            sharedPrefs.getBoolean("add_notification", false)
        } else if(sharedPrefs.contains("quickadd")){
            sharedPrefs.getBoolean("quickadd", false)
        } else {
            Prefs.showQuickAdd
        }

        // Read like the others, and written after the clear below (Prefs keeps it under the same key).
        val showCheckbox = sharedPrefs.getBoolean("checkBox", Prefs.showCheckbox)
        if(sharedPrefs.contains("checkBox")) {
            Timber.e("Pref contains checkbox")
            Timber.e("checkbox: ${sharedPrefs.getBoolean("checkBox", true)}")
        } else {
            Timber.e("Pref does not contain checkbox")
        }

        // The old filter and focus values are not carried over. Their mere presence resets the
        // filter to the localized "none" string and focus to ShowAll.
        if(sharedPrefs.contains("filter")) {
            Prefs.filters = Ratings.appContext.getString(R.string.none)
        }

        if(sharedPrefs.contains("focusStatus")) {
            Prefs.focus = Focus.ShowAll
        }

        val vibrate = if(sharedPrefs.contains("vibrate")) {
            sharedPrefs.getBoolean("vibrate", true)
        } else {
            Prefs.vibrate
        }

        // The stored size is shifted down by 0.1 when migrated, so 1.0 becomes 0.9.
        val size = if(sharedPrefs.contains("text size")) {
            sharedPrefs.getFloat("text size", .9F) - .1F
        } else {
            Prefs.textSize
        }

        val snooze = if(sharedPrefs.contains("snooze")) {
            sharedPrefs.getInt("snooze", 10)
        } else {
            Prefs.snoozeLength
        }

        // clear() and apply() empty the old file. The Prefs writes that follow are issued
        // afterwards, so they land on top of the emptied file.
        sharedPrefsEditor.clear()
        sharedPrefsEditor.apply()

        Prefs.showReminder = setReminder
        // A fresh ColorsFragment is created only to call saveContrastingColors, which writes each
        // quadrant and the fab color.
        q1Color?.let { ColorsFragment().saveContrastingColors("q1", it) }
        Prefs.q1Title = q1Title
        q2Color?.let { ColorsFragment().saveContrastingColors("q2", it) }
        Prefs.q2Title = q2Title
        q3Color?.let { ColorsFragment().saveContrastingColors("q3", it) }
        Prefs.q3Title = q3Title
        q4Color?.let { ColorsFragment().saveContrastingColors("q4", it) }
        Prefs.q4Title = q4Title
        fabColor?.let { ColorsFragment().saveContrastingColors("fab", it) }
        Prefs.theme = theme
        Prefs.showQuickAdd = qaItem

        Prefs.vibrate = vibrate
        Prefs.showCheckbox = showCheckbox
        Prefs.textSize = size
        Prefs.snoozeLength = snooze
        // Sort order is always set to the localized "alphabetically" string, whatever the old file
        // held.
        Prefs.sort = Ratings.appContext.getString(R.string.alphabetically)
    }
}
