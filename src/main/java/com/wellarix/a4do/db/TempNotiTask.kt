/*
 * Plain non-Realm holder for a task's text, quadrant, due date and first-reminder settings.
 */
package com.wellarix.a4do.db

import java.util.Date

class TempNotiTask {
    var first_reminder: Date? = null
    var first_reminder_multiplier: Int? = null
    var first_reminder_type: String? = null
    var due_date: Date? = null
    var quadrant: String? = null
    var task: String? = null
    /**
     * Keeps only the low 32 bits of the millisecond clock, so it can be negative.
     */
    var notification_id: Int = Date().time.toInt()
}
