/*
 * Realm-managed user profile keyed by _id, stored under a partition string built from the
 * logged-in user's id at construction.
 */
package com.wellarix.a4do.db

import com.wellarix.a4do.startup.getApp

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

import java.util.Date

import org.bson.types.ObjectId

/**
 * Because every parameter has a default, Kotlin also generates the no-argument constructor Realm
 * needs.
 */
open class User(
    @PrimaryKey
    @RealmField("_id")
    var _id: ObjectId = ObjectId(),
    var _partition: String = "user=${getApp().currentUser()?.id}",

    var email: String = "",

    var first_name: String? = null,
    var last_name: String? = null,
    var userPic : RealmList<Attachments>? = null,
    var join_date : Date? = null,
    var last_login : Date? = null,
    var completion_dates: RealmList<DateWrapper>? = null

    ) : RealmObject()
