/*
 * Runs when the task dialog is confirmed. It checks the name field, then copies the dialog's text
 * and the BigTask's draft fields into a TaskDB record inside one Realm transaction, may schedule a
 * reminder, then clears the drafts and closes the dialog. The Ref.ObjectRef holders share values
 * with the caller: taskName and taskDetail are written here, and the others are only read. A blank
 * name leaves the dialog open with an error and writes nothing.
 */
package com.wellarix.a4do

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.wellarix.a4do.DB.TaskDB
import com.wellarix.a4do.reminder.ReminderScheduler
import com.rengwuxian.materialedittext.MaterialEditText
import e.i.a.a.b_2
import io.realm.Realm
import io.realm.RealmResults
import kotlin.jvm.internal.Ref

private class SaveTaskDialogListener(
        private val task: BigTask, private val taskName: Ref.ObjectRef<String?>,
        private val taskDetail: Ref.ObjectRef<String?>, private val realm: Realm,
        private val taskId: Long?,
        private val subtaskIdRef: Long?,
        private val taskDbRef: Ref.ObjectRef<TaskDB?>,
        private val taskTitle: Ref.ObjectRef<String?>,
        private val taskLocation: Ref.ObjectRef<String?>,
        private val context: Context,
        private val subtasks: RealmResults<*>): Function1<MaterialDialog, Unit> {

    override fun invoke(dialog: MaterialDialog) {
        val tExit = dialog.getCustomView().findViewById<MaterialEditText>(R.id.task_editText)
        val eExit = dialog.getCustomView().findViewById<MaterialEditText>(R.id.details)
        if (tExit.text.isNullOrBlank()) {
            b_2.BOUNCE.g().a(tExit)
            tExit.error = task.getString(R.string.cannot_be_blank)
        } else {
            taskName.element = tExit.text.toString()
            // Blank details are kept as null rather than as text.
            taskDetail.element = if (eExit.text.toString().isBlank())
                null
            else
                eExit.text.toString()
            realm.executeTransaction {
                // A new task is created only when no existing id was passed in
                val subjectEncee = (if (taskId == null)
                    realm.createObject(TaskDB::class.java, subtaskIdRef)
                else
                    taskDbRef.element)!!
                // With taskId set, taskDbRef must already hold the record, or the !! throws inside
                // the transaction. Several BigTask fields go into differently named columns, for
                // example reminderDate into endDate and reminderOffset into priority.
                subjectEncee.name = taskName.element
                subjectEncee.note = if (eExit.text.isNullOrBlank())
                    null
                else
                    taskDetail.element
                subjectEncee.title = taskTitle.element
                subjectEncee.location = taskLocation.element
                subjectEncee.startDate = task.dueDate
                subjectEncee.done = false
                subjectEncee.endDate = task.reminderDate
                subjectEncee.sortOrder = task.reminderMultiplier
                subjectEncee.tag = task.repeatText
                subjectEncee.priority = task.reminderOffset
                // Scheduling happens only when a reminder date is set and the "reminder" lookup
                // returns true. taskTitle and subtaskIdRef must then be non-null.
                if (task.reminderDate != null && j.a.a.a.a().a("reminder", true)) {
                    ReminderScheduler.scheduleReminder(context, task.reminderDate!!, taskName.element!!,
                            taskTitle.element!!, subtaskIdRef!!)
                }
                subjectEncee.image = task.recurrenceBytes
                subjectEncee.url = task.url
                // flagged is true when the subtask results hold at least one row at save time.
                // progress is 0 with a due date and 1 without one.
                subjectEncee.flagged = subtasks.size > 0
                subjectEncee.progress = if (task.dueDate != null) 0 else 1
            }
            // Drafts are cleared only after the transaction has committed, because the transaction
            // reads them.
            task.clearDraftFieldsOf()
            dialog.dismiss()
        }
    }
}
