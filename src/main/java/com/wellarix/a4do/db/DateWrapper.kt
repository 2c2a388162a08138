package com.wellarix.a4do.db

import io.realm.RealmObject
import io.realm.annotations.RealmClass

import java.util.Date

import org.bson.types.ObjectId

/* Embedded date entry for a task, holding the task's ID and quadrant. */

@RealmClass(embedded = true)
open class DateWrapper (var _id: ObjectId = ObjectId(),
         var date: Date = Date(),
         var taskID: ObjectId? = null,
         var quadrant: String? = null): RealmObject()
