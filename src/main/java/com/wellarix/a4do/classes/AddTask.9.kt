package com.wellarix.a4do.classes

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.wellarix.a4do.R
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
import org.bson.types.ObjectId
import timber.log.Timber

/**
 * Screen that builds a task from its fields and either inserts it as new or writes it over the
 * stored task whose id is passed in the "oldTask" extra.
 */
class AddTask : AppCompatActivity(), CustomListener3,
        RecurrenceListCallback,
        RecurrencePickerCallback
{
    private lateinit var taskEditText: MaterialEditText
    private lateinit var detailEditText: MaterialEditText
    lateinit var currentQuadrant: String
    private lateinit var currentFilter: String
    private var dueDate: Date? = null
    lateinit var root: CoordinatorLayout
    private var timePicked: Boolean = false
    private var subtaskList = mutableListOf<SubTasks>()
    var allAttachments = ArrayList<Attachments>()
    private var firstReminderMultiplier: Int? = null
    private var firstReminderType : String? = null

    private var recurrence : String? = null

    private var addNotificationToRealm: Boolean = false
    private var repeatSummary: String? = null

    private fun updateTask()
    {
        crashLog(this, "AddBottom: updateTask called")
        LetsDo.defaultRealm.executeTransactionAsync ({ bgRealm ->
            // Unmanaged copy of the stored task, used to check whether the due date or recurrence changed.
            val oldTaskStored: Tasks = bgRealm.where(Tasks::class.java).equalTo("_id", ObjectId(intent.extras!!.getString("oldTask"))
            ).findFirst()!!
            // The copy must be taken before any setter runs. The next query returns the same
            // managed row, so later edits would also show up on a managed reference.
            val oldTask = bgRealm.copyFromRealm(oldTaskStored)
            val newTaskStored = bgRealm.where(Tasks::class.java).equalTo("_id", ObjectId(intent.extras!!.getString("oldTask"))).findFirst()!!
            val newTask = newTaskStored
            newTask.setTask(taskEditText.text!!.toString())
            newTask.setNote(detailEditText.text!!.toString())
            newTask.setQuadrant(currentQuadrant)
            newTask.setFilter(currentFilter)
            newTask.setDate_added(Date())
            newTask.setTime_picked(timePicked)
            // Without a picked time the due date is pinned to the start of the day.
            if (!timePicked && dueDate != null) {
                dueDate!!.hours = 0
                dueDate!!.minutes = 0
                dueDate!!.seconds = 1
            }
            newTask.setHas_date(dueDate != null)
            newTask.setDue_date(dueDate)
            newTask.setRepeat_string(recurrence)
            newTask.setComplete(false)
            newTask.setRepeat_summary(this.repeatSummary)
            if (recurrence != null) {
                // Dates are compared by millisecond value after the start-of-day pinning above.
                // The recurrence counter survives only when both the due date and the repeat
                // string are unchanged.
                if (oldTask.getDue_date() == dueDate
                        && oldTask.getRepeat_string() == recurrence) {
                    Timber.e("nothing different apparently")
                }
                else {
                    newTask.setRecur_count(0)
                    Timber.e("counter reset because of change somewhere")
                }
            }
            else {
                newTask.setRecur_count(0)
                Timber.e("no recurrence so counter reset")
            }
            // An empty local list empties the stored subtasks, and a non-empty one replaces them.
            // If the stored list is null, nothing is added.
            if (subtaskList.isEmpty() && newTask.getSubTasks() != null) {
                newTask.getSubTasks()!!.clear()
            } else if (!subtaskList.isEmpty()) {
                if (newTask.getSubTasks() != null) {
                    newTask.getSubTasks()!!.clear()
                }
                for (i in subtaskList.indices) {
                    if (newTask.getSubTasks() != null) {
                        newTask.getSubTasks()!!.add(subtaskList[i])
                    }
                }
            }
            if (!allAttachments.isEmpty()) {
                val attachments = RealmList<Attachments>()
                if (newTask.getAttachments() != null && !newTask.getAttachments()!!.isEmpty()) {
                    // This deletes the old attachment objects from the Realm, not just their
                    // links, before the new set is attached.
                    newTask.getAttachments()!!.deleteAllFromRealm()
                }
                for (i in allAttachments.indices) {
                    attachments.add(allAttachments[i])
                }
                for (j in attachments.indices) {
                    newTask.getAttachments()!!.add(attachments[j])
                }
            } else if (newTask.getAttachments() != null && !newTask.getAttachments()!!.isEmpty()) {
                // Unlike the branch above, clear() only unlinks the attachments, so the objects
                // stay in the Realm.
                newTask.getAttachments()!!.clear()
            }
            // A reminder needs all three of multiplier, type and due date. The edited task keeps
            // its existing notification id, so a rescheduled reminder reuses it.
            if (firstReminderMultiplier != null
                    && firstReminderType != null
                    && dueDate != null) {
                newTask.setFirst_reminder_multiplier(firstReminderMultiplier!!)
                newTask.setFirst_reminder_type(firstReminderType)
                val remindDate = LetsDo.getReminderDate(this@AddTask,
                        dueDate!!, firstReminderMultiplier!!, firstReminderType!!)
                newTask.setFirst_reminder(remindDate)
                if (Prefs.showReminder)
                {
                    LetsDo.remind(
                            this@AddTask,
                            LetsDo.getReminderDate(this@AddTask,
                                    dueDate!!,
                                    firstReminderMultiplier!!,
                                    firstReminderType!!),
                            taskEditText.text!!.toString(), currentQuadrant,
                            newTask.getNotification_id(),
                            newTask.getFirst_reminder_multiplier(),
                            newTask.getFirst_reminder_type())
                    addNotificationToRealm = false
                }
            }
            // No reminder anymore: clear the reminder fields and cancel the pending notification.
            else {
                newTask.setFirst_reminder(null)
                newTask.setFirst_reminder_type(null)
                newTask.setFirst_reminder_multiplier(null)
                // Cancels using the text and quadrant just written, together with the stored
                // notification id.
                LetsDo.cancelRemind(baseContext, newTask.getTask()!!, newTask.getQuadrant()!!, newTask.getNotification_id().toLong())
            }
            bgRealm.insertOrUpdate(newTask)
        }, {
        }, { error -> Timber.e(error) })
        // The transaction runs in the background, so the activity finishes without waiting for the
        // write or its error callback.
        finish()
    }

    private fun addNewTask()
    {
        crashLog(this, "AddBottom: addNewTask() called")
        val newTask = Tasks()
        newTask.setTask(taskEditText.text!!.toString())
        newTask.setNote(detailEditText.text!!.toString())
        newTask.setQuadrant(currentQuadrant)
        newTask.setPosition(LetsDo.defaultRealm.where(Tasks::class.java).findAll().size + 1)
        newTask.setFilter(currentFilter)
        newTask.setDate_added(Date())
        newTask.setTime_picked(timePicked)
        newTask.setRepeat_summary(repeatSummary)
        // Without a picked time, the due date is pinned to 00:00:01 of its day. This changes the
        // field itself.
        if (!timePicked && dueDate != null) {
            dueDate!!.hours = 0
            dueDate!!.minutes = 0
            dueDate!!.seconds = 1
        }
        newTask.setHas_date(dueDate != null)
        newTask.setDue_date(dueDate)
        newTask.setRepeat_string(recurrence)
        newTask.setComplete(false)
        val realList = RealmList<SubTasks>()
        if (!subtaskList.isEmpty()) {
            for (i in subtaskList.indices) {
                realList.add(subtaskList[i])
            }
        }
        if (firstReminderMultiplier != null
                && firstReminderType != null
                && dueDate != null) {
            // toInt() keeps only the low 32 bits of the millisecond clock, so the id can be
            // negative.
            newTask.setNotification_id(Date().time.toInt())
            newTask.setFirst_reminder_multiplier(firstReminderMultiplier)
            newTask.setFirst_reminder_type(firstReminderType)
            val remindDate = LetsDo.getReminderDate(this, dueDate!!, firstReminderMultiplier!!, firstReminderType!!)
            newTask.setFirst_reminder(remindDate)
            // The reminder fields are stored even when showReminder is off. Only the scheduling is
            // skipped.
            if (Prefs.showReminder) {
                LetsDo.remind(this, LetsDo.getReminderDate(this, dueDate!!, firstReminderMultiplier!!, firstReminderType!!), taskEditText.text!!.toString(),
                        currentQuadrant,
                        newTask.getNotification_id(),
                        newTask.getFirst_reminder_multiplier(),
                        newTask.getFirst_reminder_type())
            }
        } else {
            newTask.setFirst_reminder(null)
            newTask.setFirst_reminder_type(null)
            newTask.setFirst_reminder_multiplier(null)
        }
        val attachments = RealmList<Attachments>()
        if (!allAttachments.isEmpty()) {
            for (i in allAttachments.indices) {
                attachments.add(allAttachments[i])
            }
            newTask.setAttachments(attachments)
        }
        newTask.setSubTasks(realList)
        // This replaces the position set earlier. It counts the tasks already in this quadrant
        // before the insert, so with 3 existing tasks the new one gets position 3.
        newTask.setPosition(LetsDo.defaultRealm.where(Tasks::class.java).equalTo("quadrant", currentQuadrant).findAll().size)
        val finalNewTask = newTask
        LetsDo.defaultRealm.executeTransactionAsync { bgRealm -> bgRealm.insert(finalNewTask) }
        finish()
    }

    // Returns the singular or plural label for a reminder unit, matched case-insensitively against
    // both forms. Anything that is not minute, hour or day falls through to week.
    fun setSpinnerText(original: String, shouldBePlural: Boolean): String
    {
        crashLog(this, "AddBottom: setSpinnerText")
        // Animates the label change within root.
        TransitionManager.beginDelayedTransition(root)
        if (original.equals(getString(R.string.minute), ignoreCase = true)
                || original.equals(getString(R.string.minutes), ignoreCase = true)) {
            return if (shouldBePlural) {
                getString(R.string.minutes)
            } else getString(R.string.minute)
        }
        if (original.equals(getString(R.string.hour), ignoreCase = true)
                || original.equals(getString(R.string.hours), ignoreCase = true)) {
            return if (shouldBePlural) {
                getString(R.string.hours)
            } else getString(R.string.hour)
        }
        if (original.equals(getString(R.string.day), ignoreCase = true)
                || original.equals(getString(R.string.days), ignoreCase = true)) {
            return if (shouldBePlural) {
                getString(R.string.days)
            } else getString(R.string.day)
        }
        return if (shouldBePlural) {
            getString(R.string.weeks)
        } else getString(R.string.week)
    }
}
