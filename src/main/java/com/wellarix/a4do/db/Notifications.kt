/*
 * Realm model for a pending reminder keyed by notification_id. By default the key is the current
 * epoch milliseconds narrowed to Int. The other fields copy a task's name, quadrant and
 * first-reminder timing, and are all nullable.
 */
package com.wellarix.a4do.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

import java.util.Date

open class Notifications(
        @PrimaryKey
        @RealmField("notification_id")
        var notification_id: Int = Date().time.toInt(),   //unique in that it's primary key
        var task: String? = null,
        var quadrant: String? = null,
        var first_reminder: Date? = null,
        var first_reminder_multiplier: Int? = null,
        var first_reminder_type: String? = null

) : RealmObject() {
}
