/*
 * Sets up the whole process once at start, from the Application subclass: logging, the purchases
 * SDK, Facebook app events, Realm with a synced App Services client and its sync-error and
 * client-reset handlers, the rating-prompt rules, and a periodic Realm background job. onCreate
 * fills the shared globals `app`, `appContext` and `resourses`. These are lateinit, so reading
 * them before onCreate has run throws UninitializedPropertyAccessException. Both SDK keys come
 * from native functions in the library that the companion's init block loads. The class also gives
 * WorkManager its configuration.
 */
package com.wellarix.a4do.startup

import android.app.Application
import android.content.Context
import android.content.res.Resources

import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.wellarix.a4do.db.RealmBackgroundWorker
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.amplify.feedback.DefaultEmailFeedbackCollector
import com.wellarix.a4do.modules.amplify.feedback.GooglePlayStoreFeedbackCollector
import com.wellarix.a4do.modules.amplify.tracking.Amplify
import com.wellarix.a4do.modules.amplify.tracking.PromptInteractionEvent
import com.wellarix.a4do.modules.amplify.tracking.rules.MaximumCountRule
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

import io.realm.Realm
import io.realm.log.LogLevel
import io.realm.log.RealmLog
import io.realm.mongodb.App
import io.realm.mongodb.AppConfiguration
import io.realm.mongodb.AppException
import io.realm.mongodb.sync.ClientResetRequiredError
import io.realm.mongodb.sync.RecoverOrDiscardUnsyncedChangesStrategy
import io.realm.mongodb.sync.SyncSession

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Resolves the name from the reified static type T, not the runtime type. Called on a value
 * declared as Ratings it gives "Ratings", but on the same object declared as Any it gives
 * "Object".
 */
inline fun <reified T> T.TAG(): String = T::class.java.simpleName
/**
 * Assigned only in Ratings.onCreate. Any access before that throws.
 */
lateinit var app: App

/** The App Services client built in Ratings.onCreate, for Java-style callers. */
@JvmName("appInstance")
fun getApp(): App = app

const val PROJECT_NAME_EXTRA_KEY = "PROJECT NAME"
const val PARTITION_EXTRA_KEY = "PARTITION"

/**
 * Implementing Configuration.Provider lets WorkManager build itself from
 * getWorkManagerConfiguration instead of default settings.
 */
class Ratings : Application(), Configuration.Provider {

    /**
     * Both external functions are bound to the native library loaded in the companion init. That
     * init runs when the class is initialized, before onCreate can call them.
     */
    private external fun getMongoKey(): String
    private external fun getRevenueCatKey(): String
    companion object {

        /**
         * Holds the Application instance itself, which lives for the whole process.
         */
        lateinit var appContext : Context
        lateinit var resourses: Resources
        init {
            System.loadLibrary("native-lib")
        }
    }

    /**
     * Order matters here. Realm.init must run before the App client is built. The globals are set
     * before any later code that might read them.
     */
    override fun onCreate() {
        super.onCreate()
        resourses = resources
        Timber.plant(Timber.DebugTree())
        Purchases.debugLogsEnabled = true
        Purchases.configure(PurchasesConfiguration.Builder(this, getRevenueCatKey()).build())

        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)

        appContext = this
        Realm.init(this)
        RealmLog.setLevel(LogLevel.ALL)
        app =
            App(AppConfiguration.Builder(getMongoKey())
                .defaultSyncErrorHandler(object : SyncSession.ErrorHandler {
                    // Only an exact match on this message text switches to the local realm. Every
                    // other sync error passes through with no action.
                    override fun onError(session: SyncSession?, error: AppException) {
                        // Fall back to the local realm when the sync user is signed out
                        if(error.errorMessage == "The user is not logged in"){
                            LetsDo.useLocalRealm()
                        }
                    }
                })
                .defaultSyncClientResetStrategy(object : RecoverOrDiscardUnsyncedChangesStrategy {
                    // Before the framework resets the client, the online realm's contents are
                    // copied into the offline realm. Both realms are closed only when that copy
                    // reports success.
                    override fun onBeforeReset(realm: Realm) {
                        Timber.tag("Client Reset").d("onBeforeReset Called")
                        val onLineRealm = LetsDo.getOnLineRealm()
                        val offlineRealm = LetsDo.getOfflineRealm()
                        LetsDo.backupToLocal(onLineRealm, offlineRealm, null, null, resetSuccess = {
                            onLineRealm.close()
                            offlineRealm.close()
                        })
                    }

                    // Manual fallback runs two steps in sequence: first the backup to local, then
                    // overwriteOnlineData. executeClientReset is called last, after both realms
                    // are closed, because a manual client reset needs every open instance of the
                    // synced realm closed first.
                    override fun onManualResetFallback(session: SyncSession, error: ClientResetRequiredError) {
                        Timber.tag("Client Reset").d("onManualResetFallback Called")
                        val onLineRealm = LetsDo.getOnLineRealm()
                        val offlineRealm = LetsDo.getOfflineRealm()
                        LetsDo.backupToLocal(onLineRealm, offlineRealm, null, null, resetSuccess = {
                            LetsDo.overwriteOnlineData(onLineRealm, offlineRealm, null, null, resetSuccess = {
                                onLineRealm.close()
                                offlineRealm.close()
                                error.executeClientReset()
                            })
                        })
                    }

                    // After a successful recovery, overwriteOnlineData runs between the two
                    // realms, and then both are closed.
                    override fun onAfterRecovery(before: Realm, after: Realm) {
                        Timber.tag("Client Reset").d("onAfterRecovery Called")
                        val onLineRealm = LetsDo.getOnLineRealm()
                        val offlineRealm = LetsDo.getOfflineRealm()
                        LetsDo.overwriteOnlineData(onLineRealm, offlineRealm, null, null, resetSuccess = {
                            onLineRealm.close()
                            offlineRealm.close()
                        })
                    }

                    // After a discard, only a log line is written, with no data step.
                    override fun onAfterDiscard(before: Realm, after: Realm) {
                        Timber.tag("Client Reset").d("onAfterDiscard Called")

                    }
                })

                .build())
        // Sets up the rating prompt. It waits 7 days after install, 4 days after an update and 7
        // days after a crash. Each listed interaction event gets a MaximumCountRule with limit 1,
        // and setAlwaysShow(false) leaves these rules in force.
        Amplify
            .initSharedInstance(this)
            .setPositiveFeedbackCollectors(
                GooglePlayStoreFeedbackCollector()
            )
            .setCriticalFeedbackCollectors(
                DefaultEmailFeedbackCollector("support@todo-app.example")
            )
            .setInstallTimeCooldownDays(7)
            .setLastUpdateTimeCooldownDays(4)
            .setLastCrashTimeCooldownDays(7)
            .addTotalEventCountRule(PromptInteractionEvent.USER_INDICATED_POSITIVE_OPINION, MaximumCountRule(1))
            .addTotalEventCountRule(PromptInteractionEvent.USER_INDICATED_CRITICAL_OPINION, MaximumCountRule(1))

            .addTotalEventCountRule(PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK, MaximumCountRule(1))
            .addTotalEventCountRule(PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK, MaximumCountRule(1))

            .addTotalEventCountRule(PromptInteractionEvent.USER_DECLINED_FEEDBACK, MaximumCountRule(1))
            .addTotalEventCountRule(PromptInteractionEvent.USER_DECLINED_CRITICAL_FEEDBACK, MaximumCountRule(1))
            .addTotalEventCountRule(PromptInteractionEvent.USER_DECLINED_POSITIVE_FEEDBACK, MaximumCountRule(1))

            .addTotalEventCountRule(PromptInteractionEvent.USER_GAVE_FEEDBACK, MaximumCountRule(1))
            .setAlwaysShow(false)
        doBackgroundUpdates()
    }

    /**
     * The job runs only on an unmetered network and when the battery is not low. Its 15-minute
     * period is WorkManager's smallest allowed periodic interval.
     */
    private fun doBackgroundUpdates() {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresBatteryNotLow(true)
                .build()
            val request = PeriodicWorkRequest.Builder(
                RealmBackgroundWorker::class.java,
                15,
                TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
            // KEEP leaves an already enqueued job with this unique name untouched. Calling this on
            // every app start therefore does not reset its schedule or add duplicates.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "RealmBackgroundWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                request)
    }

    /**
     * With INFO as the minimum level, WorkManager's verbose and debug log lines are dropped.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        val myConfig = Configuration.Builder()
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .build()
        return myConfig
    }

}
