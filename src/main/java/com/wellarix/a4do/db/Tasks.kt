/*
 * Defines the task record that Realm stores. One object holds a task's text, note, quadrant,
 * ordering, due date, recurrence, completion and deletion state, two reminders with optional
 * coordinates, subtasks and attachments. Defaults are computed each time an object is built, so
 * the partition and notification id reflect the signed-in user and the clock at that moment.
 */
package com.wellarix.a4do.db

import com.wellarix.a4do.startup.app
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.util.Date
import org.bson.types.ObjectId

/**
 * Realm needs this class to be open so it can subclass it. Every parameter has a default, so
 * Kotlin also generates the no-argument constructor Realm uses. With no user signed in, _partition
 * becomes "user=null". notification_id keeps only the low 32 bits of the millisecond clock, so it
 * can be negative.
 */
open class Tasks(

    /**
     * Primary key of the collection, stored as `_id`.
     * */
    @PrimaryKey
    @RealmField("_id")
    var _id: ObjectId = ObjectId(),

    /**
     * Partition key, scoped to the current user.
     * */

    var _partition: String = "user=${app.currentUser()?.id}",

    var task: String? = null,
    var note: String? = null,
    var filter: String? = null,
    var quadrant: String? = null,
    var position: Int? = null,
    var deleted: Boolean = false,
    var complete: Boolean = false,
    var due_date: Date? = null,
    var recur_count: Int = 0,
    var has_date: Boolean? = null,
    var time_picked: Boolean = false,
    var repeat_summary: String? = null,
    var repeat_string: String? = null,
    var first_reminder: Date? = null,
    var second_reminder: Date? = null,
    var longitude1: Double? = null,
    var latitude1: Double? = null,
    var longitude2: Double? = null,
    var latitude2: Double? = null,
    var first_reminder_multiplier: Int? = null,
    var first_reminder_type: String? = null,
    var second_reminder_multiplier: Int? = null,
    var second_reminder_type: String? = null,
    var date_added: Date = Date(),
    var notification_id: Int = Date().time.toInt(),

    var subTasks: RealmList<SubTasks>? = null,
    var attachments: RealmList<Attachments>? = null,
    var date_completed: Date? = null,
    var date_deleted: Date? = null,
    var list_view_position: Int? = null


) : RealmObject()
