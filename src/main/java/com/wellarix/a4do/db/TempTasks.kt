/*
 * Holds a task's fields in a plain object outside Realm's management, since it does not extend
 * RealmObject; each new instance gets a fresh id, the current user's partition, the creation time
 * and a notification id.
 */
package com.wellarix.a4do.db

import com.wellarix.a4do.startup.getApp

import io.realm.RealmList

import java.util.Date

import org.bson.types.ObjectId

open class TempTasks {
    var _id: ObjectId = ObjectId()

    /**
     * With no logged-in user the safe call gives null, which the template renders as user=null.
     */
    var _partition: String = "user=${getApp().currentUser()?.id}"

    var task: String? = null

    var quadrant: String? = null
    var complete: Boolean = false
    var date_completed: Date? = null
    /**
     * toInt keeps only the low 32 bits of the epoch milliseconds, so the value may be negative.
     */
    var notification_id: Int = Date().time.toInt()

    var date_deleted: Date? = null
    var date_added: Date = Date()
    var deleted = false

    var recur_count = 0
    var recur_start_date: Date? = null

    var subTasks: RealmList<SubTasks>? = null
    var images: RealmList<Attachments>? = null
    var note: String? = null

    var position: Int? = null
    var filter: String? = null

    var due_date: Date? = null
    var time_picked: Boolean = false
    var has_date: Boolean? = null
    var repeat_string: String? = null
    var repeat_summary: String? = null
    var first_reminder: Date? = null
    var first_reminder_multiplier: Int? = null
    var first_reminder_type: String? = null
    var second_reminder: Date? = null
    var second_reminder_multiplier: Int? = null
    var second_reminder_type: String? = null

    var latitude1: Double? = null
    var longitude1: Double? = null
    var latitude2: Double? = null
    var longitude2: Double? = null
}
