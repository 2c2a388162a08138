/*
 * Plain non-Realm holder of a task's text, quadrant and first-reminder settings, without a due
 * date.
 */
package com.wellarix.a4do.db

import java.util.Date

class TempNotifications {
    var first_reminder: Date? = null
    var first_reminder_multiplier: Int? = null
    var first_reminder_type: String? = null
    var quadrant: String? = null
    var task: String? = null
    var notification_id: Int = Date().time.toInt()
}
