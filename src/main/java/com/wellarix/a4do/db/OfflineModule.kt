package com.wellarix.a4do.db

import io.realm.annotations.RealmModule

//class for generating the realm db models
@RealmModule(classes = [
    Filters::class, SubTasks::class, Tasks::class, User::class, Attachments::class, Notifications::class, DateWrapper::class], library = true) //make sure your object is in here.
/**
 * Offline schema; unlike OnlineModule, it includes Notifications.
 */
class OfflineModule{}
