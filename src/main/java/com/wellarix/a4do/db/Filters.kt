/*
 * Realm model for one optional filter string, partitioned by the current user's ID.
 */
package com.wellarix.a4do.db

import com.wellarix.a4do.startup.app

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

import org.bson.types.ObjectId

/**
 * With no signed-in user the default partition becomes "user=null".
 */
open class Filters(
    @PrimaryKey @RealmField("_id") var _id: ObjectId = ObjectId(),
    var _partition: String = "user=${app.currentUser()?.id}",
    var filter: String?  = null): RealmObject()
