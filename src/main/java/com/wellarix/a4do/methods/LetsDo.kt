/*
 * Picks which Realm the app reads and writes and moves data between realms, then acts on tasks,
 * reminders, the quick-add notification, widgets, purchases, dialogs, colours and dates. Every
 * Realm opener returns a new instance that the caller must close, and getDefaultRealm follows
 * whatever useLocalRealm or useOnlineRealm last set, so those two must run before task code reads
 * data. Task changes follow one path: a Realm transaction, then rescheduling or cancelling the
 * reminder alarm, then updateWidgets, then an UpdateTasks event on RxBus so open screens reload.
 * The last region holds small bodies that named wrapper classes call.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.util.Patterns
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.card.MaterialCardView
import com.jaredrummler.android.animations.Technique
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.wellarix.a4do.QuickAdd
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.DateWrapper
import com.wellarix.a4do.db.Filters
import com.wellarix.a4do.db.OfflineModule
import com.wellarix.a4do.db.OnlineModule
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.User
import com.wellarix.a4do.db.MyMigration
import com.wellarix.a4do.intro.fragments.paywall.PayWall
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.modules.overscroll.IOverScrollDecor
import com.wellarix.a4do.modules.overscroll.IOverScrollState
import com.wellarix.a4do.receivers.NotificationPublisher
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.startup.app
import com.wellarix.a4do.theme.ThemeManager
import com.wellarix.a4do.theme.ThemeMode
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.wellarix.a4do.util.SubLevel
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ1
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ2
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ3
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ4
import com.maltaisn.recurpicker.RecurrenceFinder
import com.maltaisn.recurpicker.format.RRuleFormatter
import io.realm.Case
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.mongodb.sync.Progress
import io.realm.mongodb.sync.ProgressMode
import io.realm.mongodb.sync.SyncConfiguration
import org.bson.types.ObjectId
import org.ocpsoft.prettytime.PrettyTime
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * The app's shared operations: which Realm is in use (the offline file or the signed-in user's synced one)
 * and moving data between them, task actions and their reminders, the quick-add notification and widgets,
 * the purchase check, and the dialog, colour and date helpers the screens share.
 */
object LetsDo {

    /**
     * Given to the offline config, so a file written at a lower version is upgraded through
     * MyMigration when it is opened; raising it needs a matching migration step.
     */
    private const val SCHEMA_VERSION = 8L
    private const val QUICK_ADD_CHANNEL = "quick_add"
    /**
     * Notification id shared by quickAdd and cancelQuickAdd, so reposting replaces the
     * notification and cancelling removes it.
     */
    private const val QUICK_ADD_ID = 4

    // region Realm instances and configurations

    /** The offline realm: the app's own file, migrated up to the schema MyMigration reaches. */
    private val offlineConfig: RealmConfiguration
        get() = RealmConfiguration.Builder()
            .name("default.realm")
            .modules(OfflineModule())
            .schemaVersion(SCHEMA_VERSION)
            .migration(MyMigration(Ratings.appContext))
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .build()

    /** The signed-in user's synced realm, partition "user=<id>", as LoginActivity builds it. */
    val onlineConfig: SyncConfiguration
        get() {
            // Every caller of onlineConfig, and so getOnLineRealm, useOnlineRealm and resumeSync's
            // session lookup, fails with this exception when nobody is signed in.
            val user = app.currentUser() ?: throw IllegalStateException("The user is not logged in")
            // partitionOf builds the same "user=" + id string, so objects copied into the online
            // realm carry the partition this config opens.
            return SyncConfiguration.Builder(user, "user=" + user.id)
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .modules(OnlineModule())
                .build()
        }

    /** A new instance of the realm in use; the caller closes it. */
    @get:JvmName("defaultRealmInstance")
    val defaultRealm: Realm
        get() = getDefaultRealm()

    /**
     * While no default configuration has been set, the offline file is opened, so task code works
     * before any sign-in.
     */
    fun getDefaultRealm(): Realm = Realm.getInstance(Realm.getDefaultConfiguration() ?: offlineConfig)

    /**
     * The getter would otherwise compile to getOfflineRealm(), which clashes with the function
     * below; the other two properties are renamed the same way.
     */
    @get:JvmName("offlineRealmInstance")
    val offlineRealm: Realm
        get() = getOfflineRealm()

    fun getOfflineRealm(): Realm = Realm.getInstance(offlineConfig)

    @get:JvmName("onLineRealmInstance")
    val onLineRealm: Realm
        get() = getOnLineRealm()

    fun getOnLineRealm(): Realm = Realm.getInstance(onlineConfig)

    /**
     * Opens the same realm as getOnLineRealm.
     */
    fun forceOnlineRealm(): Realm = getOnLineRealm()

    fun useLocalRealm() {
        // Later getDefaultRealm calls open the offline file until useOnlineRealm changes this.
        Realm.setDefaultConfiguration(offlineConfig)
    }

    fun useOnlineRealm() {
        // Throws when nobody is signed in, because onlineConfig does.
        Realm.setDefaultConfiguration(onlineConfig)
    }

    /**
     * Null-safe: no current user counts as signed out.
     */
    fun userLoggedIn(): Boolean = app.currentUser()?.isLoggedIn == true

    /** Sync runs for a subscriber who is signed in and has chosen to be online. */
    fun shouldBeSyncing(): Boolean = allowFeature(true) && userLoggedIn() && Prefs.online

    /** Resumes the user's sync session, and backs the online data up to the offline realm when allowed. */
    fun resumeSync() {
        // Guards the session lookup, since onlineConfig throws for a signed-out user.
        if (!shouldBeSyncing()) return
        val session = app.sync.getSession(onlineConfig)
        session.start()
        // Only changes that exist when the listener is added are tracked (CURRENT_CHANGES).
        session.addUploadProgressListener(ProgressMode.CURRENT_CHANGES, SyncProgressListener())
        if (Prefs.allowRoutineBackup) {
            // Opened outside a use block because it is handed to the backup's completion action,
            // which outlives the copy.
            val offline = getOfflineRealm()
            // The online instance is closed as soon as backupToLocal returns.
            getOnLineRealm().use { online ->
                backupToLocal(online, offline, null, null, resetSuccess = LetsDoRoutineBackupDone(offline))
            }
            // The isClosed check avoids closing it a second time if it was closed during the
            // backup.
            if (!offline.isClosed) offline.close()
        }
    }

    fun syncProgressListener(progress: Progress) {
        // Widgets are refreshed only once a transfer completes, not on every progress step.
        if (progress.isTransferComplete) updateWidgets(Ratings.appContext)
    }

    // endregion

    // region Backup, overwrite, merge and conflict resolution

    /**
     * Copies the source realm's tasks and filters into the target realm; unless merging, the target is
     * emptied first and takes the users too.
     */
    private fun copyAll(from: Realm, to: Realm, partition: String?, merge: Boolean = false) {
        // copyFromRealm gives detached copies, so _partition can be changed below without a write
        // on the source realm and without altering it.
        val tasks = from.copyFromRealm(from.where(Tasks::class.java).findAll())
        val filters = from.copyFromRealm(from.where(Filters::class.java).findAll())
        // A merge leaves the target's users alone; an overwrite copies them across as well.
        val users = if (merge) emptyList() else from.copyFromRealm(from.where(User::class.java).findAll())
        to.executeTransaction {
            // Emptying the target happens in the same transaction as the inserts, so a failure
            // rolls back both.
            if (!merge) it.deleteAll()
            // insertOrUpdate updates an object whose primary key already exists in the target and
            // inserts the rest; with a null partition the copied value is kept.
            for (t in tasks) { if (partition != null) t._partition = partition; it.insertOrUpdate(t) }
            for (f in filters) { if (partition != null) f._partition = partition; it.insertOrUpdate(f) }
            for (u in users) { if (partition != null) u._partition = partition; it.insertOrUpdate(u) }
        }
    }

    /**
     * Null for any non-sync realm, so copies into the offline file keep the partition they already
     * have.
     */
    private fun partitionOf(realm: Realm): String? = (realm.configuration as? SyncConfiguration)?.let { "user=" + it.user.id }

    fun backupToLocal(onlineRealm: Realm, offlineRealm: Realm, activity: Activity?, dialog: MaterialDialog?, resetSuccess: (() -> Unit)? = null) {
        // Any RuntimeException from the copy, a failed transaction among them, is logged and the
        // completion action never runs.
        try {
            copyAll(onlineRealm, offlineRealm, null)
        } catch (e: RuntimeException) {
            TransactionErrorLogger().onError(e)
            return
        }
        // Runs only after a successful copy.
        LetsDoBackupToLocalDone(dialog, activity, resetSuccess).invoke()
    }

    /** "Keep local": the online realm becomes a copy of the offline one. */
    fun overwriteOnlineData(onlineRealm: Realm, offlineRealm: Realm, activity: Activity?, progressDialog: MaterialDialog?, resetSuccess: (() -> Unit)? = null) {
        // Offline tasks, filters and users replace everything in the online realm, re-tagged with
        // that realm's partition.
        copyAll(offlineRealm, onlineRealm, partitionOf(onlineRealm))
        // Duplicate filters are removed next, then LetsDoBackupToOnlineDone receives the caller's
        // callback.
        OverwriteOnlineDataRemoveDuplicatesAction(onlineRealm, LetsDoBackupToOnlineDone(resetSuccess)).invoke()
    }

    /** "Keep online": the offline data is dropped for the online data, keeping the online user's profile. */
    fun overwriteLocalData(onlineRealm: Realm, offlineRealm: Realm, activity: Activity?, progressDialog: MaterialDialog?, onComplete: () -> Unit) {
        // Read and detached before the copy, because copyAll with merge false deletes the offline
        // users and replaces them with the online ones.
        val onlineUser = onlineRealm.where(User::class.java).findFirst()?.let { onlineRealm.copyFromRealm(it) }
        copyAll(onlineRealm, offlineRealm, null)
        // With no online profile to restore, only the duplicate-filter pass runs before
        // onComplete.
        if (onlineUser != null) OverwriteLocalDataRestoreAction(onlineUser, onlineRealm, onComplete).invoke()
        else OverwriteLocalDataRemoveDuplicatesAction(onlineRealm, onComplete).invoke()
    }

    /** "Merge": the offline tasks and filters are added to the online ones. */
    fun mergeData(onlineRealm: Realm, offlineRealm: Realm, activity: Activity?, progressDialog: MaterialDialog?, onComplete: () -> Unit) {
        // merge = true keeps the online data and users; offline objects with the same primary key
        // overwrite the online ones.
        copyAll(offlineRealm, onlineRealm, partitionOf(onlineRealm), merge = true)
        MergeDataRemoveDuplicatesAction(onlineRealm, onComplete).invoke()
    }

    /** Writes the backed-up profile into the realm in use. */
    fun restoreUser(user: User, onComplete: () -> Unit) {
        // Writes to whichever realm is the default right now, not to a particular online or
        // offline realm.
        getDefaultRealm().use { realm ->
            realm.executeTransaction {
                // Only the first User is updated, so a realm holding more than one keeps the
                // others as they are.
                val current = it.where(User::class.java).findFirst()
                if (current != null) {
                    current.first_name = user.first_name
                    current.last_name = user.last_name
                    current.email = user.email
                    current.join_date = user.join_date
                    current.last_login = user.last_login
                } else {
                    // With no profile yet, the backed-up one is inserted whole.
                    it.insertOrUpdate(user)
                }
            }
        }
        // Runs after the transaction has committed and the realm has been closed.
        onComplete()
    }

    /** Keeps one filter of each name (ignoring case) and deletes the rest. */
    fun removeDuplicateFilters(realm: Realm, onComplete: () -> Unit) {
        // Holds lowercased names, so "Work" and "work" count as the same filter.
        val seen = HashSet<String>()
        // Copied to a plain list first, so filters deleted by the transactions below do not change
        // what this loop walks over.
        val names = realm.where(Filters::class.java).findAll().mapNotNull { it.filter }
        for (name in names) {
            // A later spelling of a name already seen is skipped, because the first transaction
            // for that name has already removed it.
            if (!seen.add(name.lowercase())) continue
            // One transaction for each distinct name.
            realm.executeTransaction(StringTransaction(name))
        }
        onComplete()
    }

    fun stringTransaction(value: String, realm: Realm) {
        // Finds every spelling of the name, ignoring case.
        val same = realm.where(Filters::class.java).equalTo("filter", value, Case.INSENSITIVE).findAll()
        // Deletes from the end down to index 1, so the result at index 0 is kept; with one match
        // nothing is deleted.
        for (i in same.size - 1 downTo 1) same[i]?.deleteFromRealm()
    }

    /**
     * Only tasks count as data: a realm holding filters or users but no tasks is treated as empty.
     */
    private fun hasData(realm: Realm) = !realm.where(Tasks::class.java).findAll().isEmpty()

    /**
     * After going online: when only one realm holds tasks, the other takes them; when both do, the user
     * picks merge, keep online or keep local (with no activity to ask, both are kept); either way duplicate
     * filters go and the activity closes.
     */
    fun doConflictResolution(activity: Activity?, context: Context, progressDialog: MaterialDialog?) {
        // Both realms are opened here and handed to the dialog actions and completion actions
        // instead of being closed in this method.
        val online = getOnLineRealm()
        val offline = getOfflineRealm()
        val onlineHas = hasData(online)
        val offlineHas = hasData(offline)
        when {
            // Both sides hold tasks and there is an activity to show the choice on.
            onlineHas && offlineHas && activity != null -> {
                val dialog = MaterialDialog(activity).customView(R.layout.conflict_resolution)
                animateDialog(dialog)
                // The user must pick one of the three buttons; back and outside taps do nothing.
                dialog.cancelable(false)
                val view = dialog.getCustomView()
                view.findViewById<View>(R.id.merge).setOnClickListener { DiscrepancyInnerDialogAction(activity, online, offline, progressDialog, dialog).invoke(dialog) }
                view.findViewById<View>(R.id.overwrite_local).setOnClickListener { OverwriteLocalDataAction(dialog, progressDialog, online, offline, activity).invoke(dialog) }
                view.findViewById<View>(R.id.overwrite_online).setOnClickListener { OverwriteOnlineDataAction(dialog, progressDialog, online, offline, activity).invoke(dialog) }
                // Shown on the UI thread because this method may be called from a background
                // callback; the progress dialog is dismissed first so the two never overlap.
                activity.runOnUiThread { progressDialog?.dismiss(); dialog.show() }
            }
            // Only the offline realm has tasks, so it is copied up to the online realm without
            // asking.
            offlineHas && !onlineHas -> overwriteOnlineData(online, offline, activity, progressDialog, resetSuccess = LetsDoConflictResolution1(online, offline, progressDialog, activity))
            else -> {
                // with no one to ask (the online switch, a restored purchase) both sides' tasks stay, as the merge does
                if (offlineHas) copyAll(offline, online, partitionOf(online), merge = true)
                // With online tasks, the offline file becomes a full copy of the online realm.
                // When neither side holds tasks, both copies are skipped and only the completion
                // action runs.
                if (onlineHas) copyAll(online, offline, null)
                LetsDoConflictResolution2(online, offline, progressDialog, activity).invoke()
            }
        }
    }

    // endregion

    // region Tasks

    /** Marks the task done, or undone; a repeating task moves to its next date instead. */
    fun markDone(activity: AppCompatActivity?, context: Context, task: Tasks, notificationId: Int?) {
        // The activity is not used; both overloads end up in the same three-argument method.
        markDone(context, task, notificationId)
    }

    fun markDone(context: Context, task: Tasks?, notificationId: Int?) {
        // A null task is ignored.
        if (task == null) return
        val wasDone = Ref.ObjectRef<Boolean>()
        // The transaction looks the task up again inside the realm, so the passed task may be a
        // detached or stale copy.
        getDefaultRealm().use { it.executeTransaction(LetsDoRealmTransaction(task._id, notificationId, wasDone)) }
        // Reads the committed state again, because the task object passed in does not show the
        // transaction's changes.
        afterDone(context, task._id)
    }

    private fun afterDone(context: Context, id: ObjectId) {
        getDefaultRealm().use { realm ->
            val t = realm.where(Tasks::class.java).equalTo("_id", id).findFirst() ?: return@use
            // Still open with a future reminder: the alarm is set again. A repeating task moved
            // forward lands here, so its alarm follows the shifted reminder.
            if (!t.complete && t.first_reminder != null && Prefs.showReminder && t.first_reminder!!.after(Date())) {
                remindTask(context, t)
            } else if (t.complete) {
                // Completed tasks lose their alarm; a task reopened with a past or absent reminder
                // keeps whatever alarm it had.
                cancelTaskReminder(context, t)
            }
        }
        // Widgets and open screens are refreshed whatever the outcome, even when the task was no
        // longer found.
        updateWidgets(context)
        RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
    }

    /**
     * The body of markDone's transaction: a repeating task moves to its next due date (and its reminder
     * with it), anything else toggles between done and not done. boolRef receives the new state.
     */
    @Suppress("UNCHECKED_CAST")
    fun runTransaction(realmID: ObjectId, intValue: Int?, boolRef: Ref.ObjectRef<*>, realm: Realm) {
        // The notification id is tried first and the _id is the fallback; when neither finds a
        // task, nothing changes.
        val task = (if (intValue != null) realm.where(Tasks::class.java).equalTo("notification_id", intValue).findFirst() else null)
            ?: realm.where(Tasks::class.java).equalTo("_id", realmID).findFirst() ?: return
        // Only an open task moves to its next date; marking a completed repeating task toggles it
        // back to open.
        val next = if (!task.complete) nextDate(task) else null
        if (next != null) {
            // nextDate returns null whenever due_date is null, so due_date is set here. Example:
            // due day 1 10:00 and reminder 9:30, next date day 2 10:00: the shift is 24 hours and
            // the reminder becomes day 2 9:30.
            val shift = next.time - task.due_date!!.time
            task.due_date = next
            task.first_reminder = task.first_reminder?.let { Date(it.time + shift) }
            // Counts finished occurrences; nextDate uses it to reach the one after the current
            // one.
            task.recur_count = task.recur_count + 1
            // Subtasks are reopened for the new occurrence.
            task.subTasks?.forEach { it.complete = false }
        } else {
            task.complete = !task.complete
            // The completion date is cleared when a task is reopened.
            task.date_completed = if (task.complete) Date() else null
        }
        (boolRef as Ref.ObjectRef<Boolean>).element = task.complete
    }

    /** The date a repeating task moves to when it is done, or null when it does not repeat (any more). */
    fun nextDate(task: Tasks): Date? {
        // No rule or no due date means the task is treated as non-repeating.
        val rule = task.repeat_string ?: return null
        val due = task.due_date ?: return null
        val recurrence = try {
            RRuleFormatter().parse(rule)
        } catch (e: IllegalArgumentException) {
            // An unparsable rule also counts as non-repeating, so runTransaction simply toggles
            // the task.
            return null
        }
        // the task's due date has been each occurrence so far; recur_count of them are done before this one
        val next = RecurrenceFinder().findBasedOn(recurrence, due.time, due.time, task.recur_count + 1, 1, due.time, false)
        // When the rule has no further occurrence, null comes back and the task is completed
        // normally.
        return next.firstOrNull()?.let { Date(it) }
    }

    fun markNotificationDone(context: Context, task: Tasks?, notificationId: Int) {
        // The stored task found by notification id is preferred; the passed task is used only when
        // none is found, and a null for both ends here.
        val found = getDefaultRealm().use { realm ->
            realm.where(Tasks::class.java).equalTo("notification_id", notificationId).findFirst()?.let { realm.copyFromRealm(it) }
        } ?: task ?: return
        // Only an open task is marked, so tapping done on a reminder never reopens a finished
        // task.
        if (!found.complete) markDone(context, found, notificationId)
    }

    fun archiveSingleTask(context: Context, task: Tasks, undoCard: MaterialCardView) {
        // The toggle archives the task, because it is still live when this runs.
        getDefaultRealm().use { it.executeTransaction(IdContextTransaction(task._id, context)) }
        // The passed task's text, quadrant and id build the same PendingIntent the alarm was set
        // with.
        cancelTaskReminder(context, task)
        updateWidgets(context)
        // Tells the screen to offer the undo card.
        RxBus.publish(MessageEvent(RxAction.SlideInUndelete, null, null, null))
    }

    /** Archives (deleted = true, now) a task; restoring clears it. */
    fun idContextTransaction(id: ObjectId, context: Context, realm: Realm) {
        val t = realm.where(Tasks::class.java).equalTo("_id", id).findFirst() ?: return
        // A toggle, so archive and restore share this body.
        t.deleted = !t.deleted
        // An archived task gets the current time; a restored one has its date cleared.
        t.date_deleted = if (t.deleted) Date() else null
    }

    fun restoreSingleTask(task: Tasks, context: Context) {
        getDefaultRealm().use { it.executeTransaction(IdContextTransaction(task._id, context)) }
        // Checks the passed task's fields, which the toggle in the transaction does not change.
        if (Prefs.showReminder && task.first_reminder != null && !task.complete && task.first_reminder!!.after(Date())) {
            remindTask(context, task)
        }
        updateWidgets(context)
    }

    fun deleteSingleTask(task: Tasks) {
        // Unlike archiving, this deletes permanently, and no alarm is cancelled here.
        getDefaultRealm().use { it.executeTransaction(IdTransaction(task._id)) }
    }

    /** Deletes a task for good, with its attachments. */
    fun idTransaction(id: ObjectId, realm: Realm) {
        val t = realm.where(Tasks::class.java).equalTo("_id", id).findFirst() ?: return
        // Realm does not cascade deletes to linked objects, so the attachments are removed before
        // the task itself.
        t.attachments?.deleteAllFromRealm()
        t.deleteFromRealm()
    }

    // endregion

    // region Reminders

    private fun quadrantTitle(quadrant: String): String? = when (quadrant) {
        "q1" -> Prefs.q1Title
        "q2" -> Prefs.q2Title
        "q3" -> Prefs.q3Title
        "q4" -> Prefs.q4Title
        else -> quadrant
    }

    /**
     * The notification shows the quadrant's title from Prefs, not its code; unknown codes pass
     * through as they are.
     */
    private fun alarmIntent(context: Context, text: String, quadrant: String, notificationId: Long): PendingIntent {
        val intent = Intent(context, NotificationPublisher::class.java)
            .putExtra("message", text)
            .putExtra("quadrant", quadrantTitle(quadrant))
            .putExtra("id", notificationId)
        // The request code is the id cut to Int, while the extra keeps the full Long. Extras take
        // no part in PendingIntent matching, so cancelRemind finds the alarm even when the text
        // has changed since it was set.
        return PendingIntent.getBroadcast(context, notificationId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** Sets an alarm at date that posts the task's reminder (NotificationPublisher). */
    fun remind(context: Context, date: Date, text: String, quadrant: String, notificationId: Long, multiplier: Int?, type: String?) {
        // Setting an alarm again with the same id replaces the earlier one, because the
        // PendingIntent matches.
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pending = alarmIntent(context, text, quadrant, notificationId)
        // From Android 12 on, exact alarms need permission; without it an inexact alarm that still
        // fires in idle mode is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarms.canScheduleExactAlarms()) {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.time, pending)
        } else {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.time, pending)
        }
    }

    /**
     * Int overload for callers holding an Int notification id; it widens the id and goes to the
     * Long version.
     */
    fun remind(context: Context, date: Date, text: String, quadrant: String, notificationId: Int, multiplier: Int?, type: String?) =
        remind(context, date, text, quadrant, notificationId.toLong(), multiplier, type)

    fun cancelRemind(context: Context, text: String, quadrant: String, notificationId: Long) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancels whatever alarm shares this id's PendingIntent; it does nothing when none is set.
        alarms.cancel(alarmIntent(context, text, quadrant, notificationId))
    }

    /** The task's own reminder (its first_reminder must be set). */
    private fun remindTask(context: Context, t: Tasks) =
        remind(context, t.first_reminder!!, t.task ?: "", t.quadrant ?: "q1", t.notification_id, t.first_reminder_multiplier, t.first_reminder_type)

    /**
     * Uses the same defaults as remindTask, so both build a matching PendingIntent.
     */
    private fun cancelTaskReminder(context: Context, t: Tasks) = cancelRemind(context, t.task ?: "", t.quadrant ?: "q1", t.notification_id.toLong())

    /** The due date less multiplier times the unit (minutes, hours, days or weeks, as the spinner names them). */
    fun getReminderDate(context: Context, dueDate: Date, multiplier: Int, type: String): Date {
        // Unit names are compared ignoring case, with both singular and plural strings; any other
        // text falls through to weeks.
        val minutes = when {
            type.equals(context.getString(R.string.minute), true) || type.equals(context.getString(R.string.minutes), true) -> 1L
            type.equals(context.getString(R.string.hour), true) || type.equals(context.getString(R.string.hours), true) -> 60L
            type.equals(context.getString(R.string.day), true) || type.equals(context.getString(R.string.days), true) -> 60L * 24
            else -> 60L * 24 * 7
        }
        // multiplier * minutes is Long arithmetic, so large values do not overflow Int. Example: 2
        // and "hours" give 2 * 60 * 60000 = 7,200,000 ms before the due date.
        return Date(dueDate.time - multiplier * minutes * 60_000L)
    }

    /**
     * notEqualTo(true) matches both false and null, so tasks with those flags unset still count as
     * open.
     */
    private fun openTasksWithReminders(realm: Realm) =
        realm.where(Tasks::class.java).notEqualTo("complete", true).and().notEqualTo("deleted", true).and().isNotNull("first_reminder").findAll()

    fun runAllAlarms(context: Context) {
        getDefaultRealm().use { realm ->
            for (t in openTasksWithReminders(realm)) {
                // Reminders already in the past are skipped, so no alarm fires at once for them.
                if (t.first_reminder!!.after(Date())) remindTask(context, t)
            }
        }
    }

    fun cancelAllAlarms(context: Context) {
        getDefaultRealm().use { realm ->
            for (t in realm.where(Tasks::class.java).isNotNull("first_reminder").findAll()) {
                cancelTaskReminder(context, t)
            }
        }
    }

    /** After a sync: every open task with a future reminder gets its alarm, the others lose theirs. */
    fun reconcileNotifications() {
        val context = Ratings.appContext
        // Cancelling everything first drops alarms for tasks that a sync changed or removed.
        cancelAllAlarms(context)
        // With reminders switched off, tasks end up with no alarms at all.
        if (Prefs.showReminder) runAllAlarms(context)
    }

    /**
     * Each caller passes its own request code, since PendingIntents differing only in extras would
     * otherwise share one entry and FLAG_UPDATE_CURRENT would overwrite its quadrant.
     */
    private fun quickAddIntent(context: Context, quadrant: String?, code: Int): PendingIntent =
        PendingIntent.getActivity(context, code, Intent(context, QuickAdd::class.java).putExtra("initialQuadrant", quadrant)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Posts the ongoing quick-add notification, with a button for each quadrant when expanded. */
    fun quickAdd(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8; on older versions the builder ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(QUICK_ADD_CHANNEL, context.getString(R.string.quick_add), NotificationManager.IMPORTANCE_LOW))
        }
        val collapsed = RemoteViews(context.packageName, R.layout.quick_add_collapsed)
        val expanded = RemoteViews(context.packageName, R.layout.quick_add_expanded)
        // Codes 11 to 14 belong to the four quadrant buttons and 10 to the notification body, so
        // all five intents stay distinct.
        expanded.setOnClickPendingIntent(R.id.iandu_button, quickAddIntent(context, "q1", 11))
        expanded.setOnClickPendingIntent(R.id.inotu_button, quickAddIntent(context, "q2", 12))
        expanded.setOnClickPendingIntent(R.id.unoti_button, quickAddIntent(context, "q3", 13))
        expanded.setOnClickPendingIntent(R.id.notunori_button, quickAddIntent(context, "q4", 14))
        // Button labels come from Prefs at the time of posting; the notification has to be posted
        // again to show renamed quadrants.
        expanded.setTextViewText(R.id.iandu_button, Prefs.q1Title)
        expanded.setTextViewText(R.id.inotu_button, Prefs.q2Title)
        expanded.setTextViewText(R.id.unoti_button, Prefs.q3Title)
        expanded.setTextViewText(R.id.notunori_button, Prefs.q4Title)
        val notification = NotificationCompat.Builder(context, QUICK_ADD_CHANNEL)
            .setSmallIcon(R.drawable.quicktile)
            .setCustomContentView(collapsed)
            .setCustomBigContentView(expanded)
            // no quadrant: QuickAdd opens on the default quadrant as it is when tapped
            .setContentIntent(quickAddIntent(context, null, 10))
            .setOngoing(true)
            .setShowWhen(false)
            .build()
        // Posting with the same id replaces any quick-add notification already shown.
        manager.notify(QUICK_ADD_ID, notification)
    }

    fun cancelQuickAdd(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(QUICK_ADD_ID)
    }

    // endregion

    // region Widgets

    fun updateWidgets(context: Context) {
        // Returns when the widget manager is not available.
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (provider in listOf(WidgetProviderQ1::class.java, WidgetProviderQ2::class.java, WidgetProviderQ3::class.java, WidgetProviderQ4::class.java)) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            // Providers with no placed widgets are skipped.
            if (ids.isEmpty()) continue
            // Tells each widget's list adapter to reload its rows.
            manager.notifyAppWidgetViewDataChanged(ids, R.id.listView)
            // The update broadcast carries the ids, so each provider rebuilds its headers for
            // exactly those widgets.
            context.sendBroadcast(Intent(context, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        }
    }

    // endregion

    // region Purchases

    /** Whether a feature is open: subscription features need the subscription, the others any purchase. */
    fun allowFeature(needsSubscription: Boolean): Boolean = when (Prefs.subscriptionLevel) {
        // Covers all three levels: a subscription opens everything, a one-time purchase opens only
        // features that do not need a subscription, and no purchase opens nothing.
        SubLevel.Subscription -> true
        SubLevel.Onetime -> !needsSubscription
        SubLevel.None -> false
    }

    fun checkSubscription(context: Context) {
        // The result goes to LetsDoSubscriptionCheck and errors go to LetsDoSubscriptionError.
        Purchases.sharedInstance.getCustomerInfoWith(onError = LetsDoSubscriptionError(context), onSuccess = LetsDoSubscriptionCheck)
    }

    fun showPayWall(fragmentManager: FragmentManager) {
        // commitAllowingStateLoss does not throw after the activity has saved its state; the
        // paywall can then be lost if that state is restored.
        fragmentManager.beginTransaction().add(PayWall(), "PayWall").commitAllowingStateLoss()
    }

    // endregion

    // region Dialogs, toasts and errors

    @JvmName("animateDialogOf")
    fun animateDialog(dialog: MaterialDialog) {
        // A no-op while the dialog has no window.
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Extension form for call sites written as dialog.animateDialog().
     */
    fun MaterialDialog.animateDialog() = animateDialog(this)

    fun createProgressDialog(dialog: MaterialDialog, message: String) {
        // The custom view must hold the progress layout's ids (loader, icons, text, resend
        // background).
        statusToProgress(dialog, message)
        // Not cancellable while in progress; progressState makes it cancellable again once there
        // is an outcome.
        dialog.cancelable(false)
        dialog.show()
    }

    private fun progressState(dialog: MaterialDialog, message: String?, icon: Int) {
        val v = dialog.getCustomView()
        v.findViewById<View>(R.id.fourFoldLoader).visibility = View.GONE
        // Exactly one of the two icons is shown, chosen by the id passed in, and the loader is
        // hidden.
        v.findViewById<View>(R.id.successIcon).visibility = if (icon == R.id.successIcon) View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.errorIcon).visibility = if (icon == R.id.errorIcon) View.VISIBLE else View.GONE
        v.findViewById<TextView>(R.id.progressText).text = message
        dialog.cancelable(true)
        dialog.cancelOnTouchOutside(true)
        // an outcome that no progress came before (a cancelled login) still shows
        if (!dialog.isShowing) dialog.show()
    }

    /**
     * Success state: success icon, message, and a dialog the user can dismiss.
     */
    fun progressToSuccess(dialog: MaterialDialog, message: String) = progressState(dialog, message, R.id.successIcon)

    /**
     * Error state; a null message leaves the text empty.
     */
    fun progressToError(dialog: MaterialDialog, message: String?) = progressState(dialog, message, R.id.errorIcon)

    fun progressToResendVerification(dialog: MaterialDialog, message: String) {
        progressState(dialog, message, R.id.errorIcon)
        // Shows the resend-verification control that statusToProgress hides again.
        dialog.getCustomView().findViewById<View>(R.id.resend_background).visibility = View.VISIBLE
    }

    fun statusToProgress(dialog: MaterialDialog, message: String) {
        val v = dialog.getCustomView()
        // Clears every outcome element so a dialog reused after an error or success shows only the
        // loader.
        v.findViewById<View>(R.id.resend_background).visibility = View.GONE
        v.findViewById<View>(R.id.errorIcon).visibility = View.GONE
        v.findViewById<View>(R.id.successIcon).visibility = View.GONE
        v.findViewById<View>(R.id.fourFoldLoader).visibility = View.VISIBLE
        v.findViewById<TextView>(R.id.progressText).text = message
    }

    /** A message for the user from an error's text (sign-in and account errors). */
    fun decipherError(error: String, context: Context, email: String?): String = when {
        // The first match wins, so the order of these checks decides which message appears when
        // several phrases occur in one error text.
        error.contains("already in use", true) -> context.getString(R.string.email_taken)
        error.contains("password is invalid", true) || error.contains("WRONG_PASSWORD", true) -> context.getString(R.string.invalid_password)
        // A null email is shown as an empty string.
        error.contains("no user record", true) -> context.getString(R.string.no_account_for, email ?: "")
        error.contains("badly formatted", true) -> context.getString(R.string.enter_valid_email)
        error.contains("Password should be at least", true) -> context.getString(R.string.short_password)
        error.contains("network", true) -> context.getString(R.string.network_error)
        else -> context.getString(R.string.general_error)
    }

    fun buildError(context: Context?, message: String?) {
        // Without a context there is nothing to show the dialog on.
        if (context == null) return
        val dialog = MaterialDialog(context)
        animateDialog(dialog)
        // A null message falls back to the general error text.
        dialog.title(R.string.error).message(text = message ?: context.getString(R.string.general_error))
            .positiveButton(R.string.ok).show()
    }

    /**
     * Null or empty is invalid before the pattern runs.
     */
    fun isValidEmail(target: CharSequence?): Boolean = !target.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(target).matches()

    /**
     * Throws if the fragment is not attached to an activity.
     */
    fun showMyToast(fragment: Fragment, text: String, image: Int?) = showMyToast(fragment.requireActivity(), text, image)

    /** The in-layout toast card (my_toast) of the activity: slides in for 4 s, a tap hides it; no image (null or 0), no icon. */
    fun showMyToast(activity: Activity, text: String, image: Int?) {
        // An activity whose layout has no my_toast card shows nothing.
        val toast = activity.findViewById<MaterialCardView>(R.id.my_toast) ?: return
        val icon = toast.findViewById<ImageView>(R.id.toast_image)
        // A drawable id of 0, as contextMessageSuccess sends, hides the icon just like null.
        if (image == null || image == 0) icon.visibility = View.GONE else { icon.setImageResource(image); icon.visibility = View.VISIBLE }
        toast.findViewById<TextView>(R.id.message).text = text
        val timer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                Technique.SLIDE_OUT_DOWN.getComposer().duration(300).hideOnFinished().playOn(toast)
            }
        }
        (toast.getTag(R.id.my_toast) as? CountDownTimer)?.cancel()
        // Kept on the card so the next call can find and cancel it.
        toast.setTag(R.id.my_toast, timer)
        timer.start()
        // A tap stops the countdown and slides the card out at once.
        toast.setOnClickListener { timer.cancel(); timer.onFinish() }
        // A card already on screen only gets its text and timer renewed, without sliding in again.
        if (toast.visibility != View.VISIBLE) {
            Technique.SLIDE_IN_UP.getComposer().duration(500).interpolate(OvershootInterpolator(0.8f)).showOnStart().playOn(toast)
        }
    }

    /** After "sorry you cancelled": asks for a review or feedback through the rating prompt's collectors. */
    fun showReviewDialog(activity: Activity?, context: Context) {
        // Without an activity no dialog is shown.
        if (activity == null) return
        val dialog = MaterialDialog(activity)
        animateDialog(dialog)
        dialog.title(R.string.help_us_improve).message(R.string.feedback_welcome)
            .positiveButton(R.string.send_feedback) {
                // Only the positive button opens the feedback collector; the negative button just
                // closes the dialog.
                com.wellarix.a4do.modules.amplify.tracking.Amplify.getSharedInstance().collectCriticalFeedback(activity)
            }
            .negativeButton(R.string.not_now).show()
    }

    // endregion

    // region Colours and theme

    fun lightMode(context: Context?): Boolean = context == null || !Prefs.isDarkMode(context.isSystemDarkModeEnabled())

    fun getQuadrantTextColor(quadrant: String, context: Context): Int {
        val light = lightMode(context)
        // Any quadrant other than q1 to q3 gets the q4 colours.
        return when (quadrant) {
            "q1" -> if (light) Prefs.q1LightTextColor else Prefs.q1DarkTextColor
            "q2" -> if (light) Prefs.q2LightTextColor else Prefs.q2DarkTextColor
            "q3" -> if (light) Prefs.q3LightTextColor else Prefs.q3DarkTextColor
            else -> if (light) Prefs.q4LightTextColor else Prefs.q4DarkTextColor
        }
    }

    fun getQuadrantBackColorInt(quadrant: String, context: Context): Int {
        val light = lightMode(context)
        // Same choice as the text colour: light or dark set from the theme, and q4 for unknown
        // quadrants.
        return when (quadrant) {
            "q1" -> if (light) Prefs.q1LightBackgroundColor else Prefs.q1DarkBackgroundColor
            "q2" -> if (light) Prefs.q2LightBackgroundColor else Prefs.q2DarkBackgroundColor
            "q3" -> if (light) Prefs.q3LightBackgroundColor else Prefs.q3DarkBackgroundColor
            else -> if (light) Prefs.q4LightBackgroundColor else Prefs.q4DarkBackgroundColor
        }
    }

    fun getQuadrantBackColor(quadrant: String, context: Context): ColorStateList =
        ColorStateList.valueOf(getQuadrantBackColorInt(quadrant, context))

    /**
     * Only the alpha is scaled and rounded; the RGB channels stay as they are. Example: alpha 255
     * with factor 0.5 gives 127.5, rounded to 128.
     */
    fun adjustAlpha(color: Int, factor: Float): Int =
        Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /** Colour resources, one per feature or language row. */
    val colorsArray: IntArray = intArrayOf(
        R.color.md_red_500, R.color.md_green_500, R.color.md_blue_grey_300, R.color.brand, R.color.md_red_500,
        R.color.md_green_500, R.color.md_blue_grey_300, R.color.brand, R.color.md_red_500, R.color.md_green_500,
        R.color.md_blue_grey_300, R.color.brand, R.color.md_red_500, R.color.md_green_500, R.color.md_blue_grey_300, R.color.brand
    )

    /** Back to the default quadrant and button colours (the Prefs defaults). */
    fun resetColors() {
        // Five prefixes times four suffixes give 20 keys, from "q1LightTextColor" to
        // "fabDarkBackgroundColor".
        val keys = listOf("q1", "q2", "q3", "q4", "fab").flatMap { q ->
            listOf("LightTextColor", "LightBackgroundColor", "DarkTextColor", "DarkBackgroundColor").map { q + it }
        }
        // Removing the keys, rather than writing values, is what lets the Prefs defaults apply
        // again.
        PreferenceManager.getDefaultSharedPreferences(Ratings.appContext).edit { keys.forEach { remove(it) } }
    }

    fun getThemeMode(context: Context): ThemeMode = Prefs.getGeneralThemeValue(context.isSystemDarkModeEnabled())

    fun changeTheme(activity: AppCompatActivity) {
        // The night mode is set before the theme so the activity picks the theme for the new mode.
        AppCompatDelegate.setDefaultNightMode(ThemeManager.getNightMode())
        activity.setTheme(ThemeManager.getThemeResValue())
    }

    /** The icon switch (one alias) shows until the user has left the default launcher entry. */
    fun showIconSwitch(activity: AppCompatActivity): Boolean {
        val state = activity.packageManager.getComponentEnabledSetting(ComponentName(activity, "com.wellarix.a4do.one_clone"))
        // A default or enabled state both count as not disabled, so the switch shows.
        return state != android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }

    // endregion

    // region Dates

    fun dateToCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /**
     * Calendar.add carries across month and year ends; a negative count goes back in time.
     */
    fun addDaysToDate(date: Date, days: Int): Date = dateToCalendar(date).apply { add(Calendar.DAY_OF_YEAR, days) }.time

    /**
     * Negates the count and goes through addDaysToDate.
     */
    fun subtractDaysFromDate(date: Date, days: Int): Date = addDaysToDate(date, -days)

    fun milliToDate(millis: Long): Date = Date(millis)

    /**
     * Converted in the device's time zone.
     */
    fun dateToLocalDateTime(date: Date): LocalDateTime? = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()

    /**
     * Milliseconds are always cleared and a null second becomes 0, so two results for the same
     * time compare equal.
     */
    fun setTimeOnDate(date: Date, hour: Int, minute: Int, second: Int?): Date = dateToCalendar(date).apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second ?: 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    fun isToday(date: Date?): Boolean {
        // A null date is never today.
        if (date == null) return false
        val a = dateToCalendar(date)
        val b = Calendar.getInstance()
        // Year and day of year are compared in the device's default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Relative wording such as "2 days ago", measured from now.
     */
    fun getAppropriatePrettyTime(date: Date): String = PrettyTime().format(date)

    // endregion

    // region Bytes

    fun getBytes(context: Context, uri: Uri): ByteArray? =
        context.contentResolver.openInputStream(uri)?.use { input ->
            val out = ByteArrayOutputStream()
            // Reads the whole stream into memory.
            input.copyTo(out)
            out.toByteArray()
        }

    fun byteArrayToBitmap(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    // endregion

    // region Bodies of the methods/ wrappers

    fun clearRealmTransaction(realm: Realm) = realm.deleteAll()

    /**
     * Removes archived tasks only; open tasks stay.
     */
    fun purgeRealmTransaction(realm: Realm) {
        realm.where(Tasks::class.java).equalTo("deleted", true).findAll().deleteAllFromRealm()
    }

    /**
     * Clears every object in the realm, the same as clearRealmTransaction.
     */
    fun resetRealmTransaction(realm: Realm) = realm.deleteAll()

    fun cleanupRealm(realm: Realm) {
        // Only attachments flagged deleted are removed.
        realm.where(Attachments::class.java).equalTo("deleted", true).findAll().deleteAllFromRealm()
    }

    /**
     * The completion state that runTransaction writes into the fresh Ref is not read by this
     * wrapper.
     */
    fun idIntegerTransaction(id: ObjectId, value: Int?, realm: Realm) = runTransaction(id, value, Ref.ObjectRef<Boolean>(), realm)

    /**
     * Same body as idIntegerTransaction.
     */
    fun idIntegerContextTransaction(id: ObjectId, value: Int?, context: Context, realm: Realm) = idIntegerTransaction(id, value, realm)

    fun idContextStringLongTransaction(id: ObjectId, context: Context, title: String, message: String, time: Long, realm: Realm) {
        // Only archives or restores the task, through the same toggle as idContextTransaction.
        idContextTransaction(id, context, realm)
    }

    /**
     * Widgets only, with no bus event.
     */
    fun contextSuccess(context: Context) = updateWidgets(context)

    /**
     * Screens only, with no widget refresh.
     */
    fun contextRefreshSuccess(context: Context) = RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))

    /**
     * Both refreshes together, as the task actions do.
     */
    fun contextReloadSuccess(context: Context) {
        updateWidgets(context)
        RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
    }

    /**
     * Same as contextReloadSuccess.
     */
    fun handleSuccess(context: Context) = contextReloadSuccess(context)

    fun contextMessageSuccess(context: Context, message: String) =
        RxBus.publish(MessageEvent(RxAction.ShowToast, message, null, 0))

    /**
     * Most handlers log at error level; the Ignorer logs at debug, the Notifier shows a toast with
     * the error icon, and the Printer writes to standard error.
     */
    fun transactionErrorCallback(error: Throwable) = Timber.e(error)
    fun transactionErrorDismisser(error: Throwable) = Timber.e(error)
    fun transactionErrorHandler(error: Throwable) = Timber.e(error)
    fun transactionErrorIgnorer(error: Throwable) = Timber.d(error)
    fun transactionErrorLogger(error: Throwable) = Timber.e(error)
    /**
     * A null message falls back to the error's toString.
     */
    fun transactionErrorNotifier(error: Throwable) = RxBus.publish(MessageEvent(RxAction.ShowToast, error.message ?: error.toString(), null, R.drawable.error))
    fun transactionErrorPrinter(error: Throwable) = error.printStackTrace()
    fun transactionErrorRecorder(error: Throwable) = Timber.e(error)
    fun transactionErrorTracer(error: Throwable) = Timber.e(error)

    fun userDialogSuccess(user: User, dialog: MaterialDialog, activity: Activity, function: kotlin.jvm.functions.Function0<*>) {
        // restoreUser runs its callback before returning, so the dialog is dismissed only after
        // the profile has been written.
        restoreUser(user) { function.invoke() }
        // Dismissed on the UI thread, since this may run from a background callback.
        activity.runOnUiThread { dialog.dismiss() }
    }

    /**
     * These three wrappers ignore their realm argument and write to the current default realm.
     */
    fun userRealmSuccess(user: User, realm: Realm, function: kotlin.jvm.functions.Function0<*>) = restoreUser(user) { function.invoke() }
    fun realmUserSuccess(realm: Realm, user: User, function: kotlin.jvm.functions.Function0<*>) = restoreUser(user) { function.invoke() }
    fun realmUserFunctionSuccess(realm: Realm, user: User, function: kotlin.jvm.functions.Function0<*>) = restoreUser(user) { function.invoke() }
    fun realmPairUserSuccess(realm: Realm, backupRealm: Realm, user: User, function: kotlin.jvm.functions.Function0<*>) {
        restoreUser(user) { function.invoke() }
        // Closed only after the restore and its callback have run.
        backupRealm.close()
    }

    /** Conflict dialog: keep the online data. */
    fun contextActivityClick(context: Context, activity: Activity, realm: Realm, backupRealm: Realm, dialog: MaterialDialog, cancelDialog: MaterialDialog, v: View) =
        overwriteLocalData(realm, backupRealm, activity, dialog) { LetsDoDiscrepancyDialogs.dismissBoth(dialog, cancelDialog) }

    /** Conflict dialog: keep the local data. */
    fun contextDialogsClick(context: Context, dialog: MaterialDialog, cancelDialog: MaterialDialog, realm: Realm, backupRealm: Realm, activity: Activity, v: View?) =
        overwriteOnlineData(realm, backupRealm, activity, dialog) { LetsDoDiscrepancyDialogs.dismissBoth(dialog, cancelDialog) }

    /** Conflict dialog: ask again. */
    fun contextDialogsRetryClick(context: Context, dialog: MaterialDialog, cancelDialog: MaterialDialog, realm: Realm, backupRealm: Realm, activity: Activity, v: View?) {
        // Only the inner dialog is closed; the progress dialog is reused by the new resolution.
        LetsDoDiscrepancyDialogs.dismiss(cancelDialog)
        // Checks both realms again and shows the choice afresh.
        doConflictResolution(activity, context, dialog)
    }

    fun dialogRunnable(dialog: MaterialDialog) = dialog.show()

    fun resetRunnable() = resetColors()

    fun scrollChangeListener(scrollView: NestedScrollView, header: View, view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The header is raised whenever the content can still scroll up, that is, whenever it is
        // not at the top.
        header.elevation = if (scrollView.canScrollVertically(-1)) 8f else 0f
    }

    fun headerScrollChangeListener(header: View, scrollView: NestedScrollView, view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) =
        scrollChangeListener(scrollView, header, view, scrollX, scrollY, oldScrollX, oldScrollY)

    fun scrollOverScrollListener(header: View, scrollView: NestedScrollView, decor: IOverScrollDecor?, state: Int, offset: Float) {
        // Raised only while an overscroll with a negative offset is in progress, and flat again at
        // idle.
        header.elevation = if (state != IOverScrollState.STATE_IDLE && offset < 0) 8f else 0f
    }

    fun scrollViewOverScrollListener(scrollView: NestedScrollView, decor: IOverScrollDecor?, state: Int, offset: Float) {
        // The view follows the drag offset and snaps back to 0 once the overscroll ends.
        scrollView.translationY = if (state == IOverScrollState.STATE_IDLE) 0f else offset
    }

    // endregion
}
