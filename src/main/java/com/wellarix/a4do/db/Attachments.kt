/*
 * Realm model holding one binary attachment with its name, type, position, add date and deleted
 * flag.
 */
package com.wellarix.a4do.db

import com.wellarix.a4do.startup.app

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

import java.util.Date

import org.bson.types.ObjectId

/**
 * Partition defaults to "user=" plus the current user's ID, giving "user=null" when nobody is
 * signed in.
 */
open class Attachments(
    @PrimaryKey @RealmField("_id") var _id: ObjectId = ObjectId(),
var _partition: String = "user=${app.currentUser()?.id}",
var attachment: ByteArray? = null,
var position: Int? = null,
var date_added : Date = Date(),
var name:String? = null,
var type: String? = null,
var deleted: Boolean = false): RealmObject()
