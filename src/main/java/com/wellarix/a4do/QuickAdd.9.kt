package com.wellarix.a4do

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Prefs
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import io.realm.RealmList
import java.util.ArrayList
import java.util.Date
import timber.log.Timber

class QuickAdd : AppCompatActivity(),
    CustomListener3,
    RecurrenceListCallback,
    RecurrencePickerCallback {

    private lateinit var taskEditText: MaterialEditText
    private lateinit var detailEditText: MaterialEditText

    private lateinit var currentFilter: String
    lateinit var currentQuadrant: String
    lateinit var root: CoordinatorLayout
    private var dueDate: Date? = null
    private var recurrence: String? = null
    private var repeatSummary: String? = null
    private var timePicked = false
    private var subtaskList: MutableList<SubTasks> = ArrayList()
    var allAttachments = ArrayList<Attachments>()
    private var firstReminderMultiplier: Int? = null
    private var firstReminderType: String? = null
    private var addNotificationToRealm = false

    private fun updateTask() {
        crashLog(this, "QuickAdd: updateTask called")

        // The transaction runs on a background thread, so closeQuickAdd() below runs before these
        // changes are committed.
        LetsDo.getDefaultRealm().executeTransactionAsync({ realm ->
            // make copy to compare old to new
            val realmObject: Tasks = realm.copyFromRealm(realm.where(Tasks::class.java)
                .equalTo("_id",
                    org.bson.types.ObjectId(this.intent.extras!!
                        .getString("oldTask")))
                .findFirst()!!)

            // The managed copy receives the edits, which take effect when the transaction commits.
            // The detached copy above keeps the old values for the recurrence comparison.
            val tasksObject: Tasks = realm.where(Tasks::class.java)
                .equalTo("_id",
                    org.bson.types.ObjectId(this.intent.extras!!.getString("oldTask")))
                .findFirst()!!

            tasksObject.task = taskEditText.text!!.toString()
            tasksObject.note = detailEditText.text!!.toString()
            tasksObject.quadrant = currentQuadrant
            tasksObject.filter = currentFilter
            tasksObject.date_added = Date()

            tasksObject.time_picked = timePicked
            // With no time picked, the due date is pinned to 00:00:01 local time. This changes the
            // same Date object held in dueDate, not a copy.
            if (!timePicked && dueDate != null) {
                dueDate!!.hours = 0
                dueDate!!.minutes = 0
                dueDate!!.seconds = 1
            }
            tasksObject.has_date = dueDate != null
            tasksObject.due_date = dueDate
            tasksObject.repeat_string = recurrence
            tasksObject.complete = false

            tasksObject.repeat_summary = repeatSummary

            // The recurrence counter survives only when a recurrence exists and neither the due
            // date nor the rule changed, so edits to title or details alone keep it.
            if (recurrence != null) {
                if (realmObject.due_date == dueDate && realmObject.repeat_string == recurrence) {
                    Timber.e("nothing different apparently")
                } else {
                    // dont reset if only title, details changed
                    tasksObject.recur_count = 0
                    Timber.e("counter reset because of change somewhere")
                }
            } else {
                tasksObject.recur_count = 0 // reset because nonrecurring
                Timber.e("no recurrence so counter reset")
            }

            // An empty editor list wipes the stored subtasks. A non-empty one replaces them
            // entirely.
            if (subtaskList.isEmpty() && tasksObject.subTasks != null) {
                tasksObject.subTasks!!.clear()
            } else if (subtaskList.isNotEmpty()) {
                tasksObject.subTasks?.clear()
                for (i in subtaskList.indices) {
                    tasksObject.subTasks?.add(subtaskList[i])
                }
            }

            // Attachments are replaced as a whole. When the editor holds none, any stored
            // attachments are removed.
            if (allAttachments.isNotEmpty()) {
                val realmList = RealmList<Attachments>()
                if (tasksObject.attachments != null && tasksObject.attachments!!.isNotEmpty()) {
                    tasksObject.attachments!!.clear()
                }

                realmList.addAll(allAttachments)

                for (i in 0 until realmList.size)
                    tasksObject.attachments!!.add(realmList[i])

            } else if (tasksObject.attachments != null && tasksObject.attachments!!.isNotEmpty()) {
                tasksObject.attachments!!.clear()
            }

            val useMultiplier = firstReminderMultiplier
            val useString = firstReminderType
            val chosenDate = dueDate

            // A reminder needs all three of multiplier, type and due date. If any is missing, the
            // reminder fields are cleared and any reminder scheduled under this task's
            // notification_id is cancelled.
            if (useMultiplier == null || useString == null || chosenDate == null) {
                tasksObject.first_reminder = null
                tasksObject.first_reminder_type = null
                tasksObject.first_reminder_multiplier = null

                LetsDo.cancelRemind(baseContext, tasksObject.task!!, tasksObject.quadrant!!, tasksObject.notification_id.toLong())

            } else {
                tasksObject.first_reminder_multiplier = useMultiplier
                tasksObject.first_reminder_type = useString
                tasksObject.first_reminder = LetsDo.getReminderDate(this, chosenDate, useMultiplier,
                    useString)

                if (Prefs.showReminder) {
                    val reminderDate =
                        LetsDo.getReminderDate(this, chosenDate, useMultiplier, useString)
                    LetsDo.remind(
                        this, reminderDate, taskEditText.text!!.toString(), currentQuadrant,
                        tasksObject.notification_id, tasksObject.first_reminder_multiplier, tasksObject.first_reminder_type
                    )
                    addNotificationToRealm = false
                }
            }

            // This counts the tasks in the target quadrant, so the edited task moves to the end of
            // it.
            val itemCount = LetsDo.getDefaultRealm().where(Tasks::class.java)
                .equalTo("quadrant", currentQuadrant)
                .findAll()

            tasksObject.position = (itemCount.size)

            realm.insertOrUpdate(tasksObject)
        }, {}, { e ->
            Timber.e(e)
        })

        closeQuickAdd()
    }

    private fun addNewTask() {
        crashLog(this, "QuickAdd: addNewTask() called")

        val realmObject = Tasks()

        realmObject.task = taskEditText.text!!.toString()
        realmObject.note = detailEditText.text!!.toString()
        realmObject.quadrant = currentQuadrant

        val position = LetsDo.getDefaultRealm().where(Tasks::class.java)
            .findAll()
        realmObject.position = (position!!.size + 1)

        realmObject.filter = currentFilter
        realmObject.date_added = Date()
        realmObject.time_picked = timePicked
        realmObject.repeat_summary = repeatSummary

        if (!timePicked && dueDate != null) {
            dueDate!!.hours = 0
            dueDate!!.minutes = 0
            dueDate!!.seconds = 1
        }

        realmObject.has_date = dueDate != null
        realmObject.due_date = dueDate
        realmObject.repeat_string = recurrence
        realmObject.complete = false

        val realmList = RealmList<SubTasks>()

        if (subtaskList.isNotEmpty()) {
            for (i in subtaskList.indices) {
                realmList.add(subtaskList[i])
            }
        }

        val useMultiplier = firstReminderMultiplier
        val useString = firstReminderType
        val chosenDate = dueDate

        if (useMultiplier == null || useString == null || chosenDate == null) {
            realmObject.first_reminder = null
            realmObject.first_reminder_type = null
            realmObject.first_reminder_multiplier = null
        } else {
            // A notification id is only assigned when a reminder is set. It is the low 32 bits of
            // the current time in milliseconds, so it can be negative.
            realmObject.notification_id = Date().time.toInt()
            realmObject.first_reminder_multiplier = useMultiplier
            realmObject.first_reminder_type = useString
            realmObject.first_reminder = LetsDo.getReminderDate(this, chosenDate, useMultiplier,
                useString)

            if (Prefs.showReminder) {
                val reminderDate =
                    LetsDo.getReminderDate(this,chosenDate, useMultiplier, useString)

                LetsDo.remind(this, reminderDate, taskEditText.text!!.toString(),
                    currentQuadrant,
                    realmObject.notification_id, realmObject.first_reminder_multiplier, realmObject.first_reminder_type)
            }
        }

        val list = RealmList<Attachments>()

        if (allAttachments.isNotEmpty()) {
            for (i in allAttachments.indices)
                list.add(allAttachments[i])

            realmObject.attachments = list
        }

        realmObject.subTasks = realmList

        val itemCount = LetsDo.getDefaultRealm().where(Tasks::class.java)
            .equalTo("quadrant", currentQuadrant)
            .findAll()

        // This is a zero-based slot after the existing tasks in the quadrant. With 3 tasks already
        // there, the new task gets position 3.
        realmObject.position = (itemCount.size)

        // insert() expects a new object. The write is asynchronous, and the screen closes without
        // waiting for it.
        LetsDo.getDefaultRealm().executeTransactionAsync { TransactionRealm -> TransactionRealm.insert(realmObject) }

        closeQuickAdd()
    }

    /**
     * This returns the singular or plural form of the same unit for the given count. Matching is
     * case-insensitive against both forms, and any text that is not minute, hour or day is treated
     * as week.
     */
    fun setSpinnerText(original: String, shouldBePlural: Boolean): String {
        crashLog(this, "QuickAdd: setSpinnerText")

        // This animates the layout change on root that follows the label swap.
        TransitionManager.beginDelayedTransition(root)

        return if (original.equals(getString(R.string.minute), ignoreCase = true) || original.equals(getString(R.string.minutes), ignoreCase = true)) {
            if (shouldBePlural) getString(R.string.minutes) else getString(R.string.minute)

        } else if (original.equals(getString(R.string.hour), ignoreCase = true) || original.equals(getString(R.string.hours), ignoreCase = true)) {
            if (shouldBePlural) getString(R.string.hours) else getString(R.string.hour)

        } else if (original.equals(getString(R.string.day), ignoreCase = true) || original.equals(getString(R.string.days), ignoreCase = true)) {
            if (shouldBePlural) getString(R.string.days) else getString(R.string.day)

        } else { // should be week or weeks
            if (shouldBePlural) getString(R.string.weeks) else getString(R.string.week)
        }
    }
}
