/*
 * Embedded Realm object for one subtask stored inside its parent: text, completion flag, optional
 * position and due date, and a recurrence count starting at zero.
 */
package com.wellarix.a4do.db

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import org.bson.types.ObjectId
import java.util.Date

@RealmClass(embedded = true)
open class SubTasks (

        var _id: ObjectId = ObjectId(),
        var subTask: String? = null,
        var complete: Boolean = false,
        var position: Int? = null,
        var due_date: Date? = null,
        var recur_count: Int = 0

) : RealmObject()
