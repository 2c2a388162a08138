/*
 * Lightweight task holder: fresh id, text, quadrant and a millisecond-derived notification id.
 */
package com.wellarix.a4do.db

import java.util.Date

import org.bson.types.ObjectId

open class WidgetTasks {
    var _id: ObjectId = ObjectId()
    var task: String? = null
    var quadrant: String? = null
    var notification_id: Int = Date().time.toInt()
}
