package com.wellarix.a4do.db

import io.realm.annotations.RealmModule

//class for generating the realm db models
@RealmModule(classes = [
    Filters::class, SubTasks::class, Tasks::class, User::class, Attachments::class, DateWrapper::class], library = true) //make sure your object is in here.
/**
 * Notifications is left out, so it has no table in this schema.
 */
class OnlineModule{}
