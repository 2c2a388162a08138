/*
 * Upgrades the app's Realm database schema step by step from version 0 to version 11, and copies
 * data into the new tables where a step needs it. migrate holds a local copy of the old version
 * number. Each step that matches the current number changes the DynamicRealm schema and, in most
 * steps, raises that number, so the following steps run in the same call. The largest step copies
 * the old TaskDB, SubtaskDB and FilterDB rows into the new Tasks, SubTasks and Filters classes and
 * then drops the old classes. The Context passed in is stored but not read here; translated names
 * come from Ratings.resourses instead.
 */
package com.wellarix.a4do.db

import android.content.Context

import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import com.maltaisn.recurpicker.format.RRuleFormatter
import com.maltaisn.recurpicker.format.RecurrenceSerializer

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

import java.util.Date

import kotlin.random.Random

import org.bson.types.ObjectId

class MyMigration (var context: Context): RealmMigration {

    //called on change to schema file
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // The parameter is shadowed by a var so that each step can advance it. For example, a
        // database at version 3 skips the first three steps, then runs every step from 3 upward in
        // this one call.
        var oldVersion = oldVersion
        val schema = realm.schema

        // Steps are applied in ascending order. A step can rely only on the schema left by the
        // steps before it.
        if(oldVersion == 0L){
            //region Changes to be made
            schema.get("TaskDB")!!
                    .addField("hasDate", Int::class.java)
            //endregion
            oldVersion ++
        }


        // Dropping the subtask field and the SubtasksDB class loses their data, because nothing is
        // copied out first.
        if(oldVersion == 1L){
            //region Changes to be made
            schema.get("TaskDB")!!
                    .addField("hasSubs", Boolean::class.java)    //Add new field
                    .removeField("subtask")    //Delete subTask field from table
            schema.remove("SubtasksDB")  //Delete SubtasksDB table
            //endregion
            oldVersion ++
        }


        // uniqueId is the primary key. position is indexed, and superTask holds the id of the
        // owning TaskDB row; the Mongo step later uses superTask to match subtasks to tasks.
        if(oldVersion == 2L){
            //region Changes to be made
            //creating new table
            schema.create("SubtaskDB")
                    //adding fields
                    .addField("name", String::class.java)
                    .addField("position", Long::class.java, FieldAttribute.INDEXED)
                    .addField("uniqueId", Long::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("complete", Boolean::class.java)
                    .addField("superTask", Long::class.java)
            //endregion
            oldVersion ++
        }

        // The primary key is removed before id is made required and then re-added, because the
        // field's nullability is changed while it is not the key.
        if(oldVersion == 3L){
            //region Changes to be made

            //sets primary key to id and makes the field required
            schema.get("TaskDB")!!
                    .removePrimaryKey().setRequired("id", true).addPrimaryKey("id")
                    .setRequired("complete", true)   //makes the complete field required
                    .addField("repeat_array", ByteArray::class.java)    //add field and specifies type
                    .addField("repeat_string", String::class.java)
                    .addField("dueSubtract", Int::class.java).setRequired("dueSubtract", false)  //adds field and makes it not required
                    .removeField("repeat_type") //removes field
                    .addRealmListField("subtasks", String::class.java)  //creates subtasks as a Realm list
                    .transform {obj -> //allows you change field data of each record


                        //changes filter when current does not align with new
                        if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.del_important_and_urgent), true)){
                            // Each old filter is matched, ignoring case, against a translated
                            // string. Titles for deleted quadrants become the short codes
                            // tl/tr/bl/br and are marked complete; titles for active quadrants get
                            // the same codes with complete set to false. Rows that match nothing
                            // keep their value.
                            obj.setString("filter", "tl")
                            obj.setBoolean("complete", true)
                        } else if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.del_important_not_urgent), true)){
                            obj.setString("filter", "tr")
                            obj.setBoolean("complete", true)
                        } else if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.del_urgent_not_important), true)){
                            obj.setString("filter", "bl")
                            obj.setBoolean("complete", true)
                        } else if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.del_urgent_not_important), true)){
                            obj.setString("filter", "br")
                            obj.setBoolean("complete", true)
                        } else if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.important_and_urgent), true)){
                            obj.setString("filter", "tl")
                            obj.setBoolean("complete", false)
                        } else if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.important_not_urgent), true)){
                            obj.setString("filter", "tr")
                            obj.setBoolean("complete", false)
                        } else if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.urgent_not_important), true)){
                            obj.setString("filter", "bl")
                            obj.setBoolean("complete", false)
                        } else if (obj.getString("filter").equals(Ratings.resourses.getString(R.string.not_important_nor_urgent), true)){
                            obj.setString("filter", "br")
                            obj.setBoolean("complete", false)
                        }
                    }

            //changing filterDB schema class required values
            if (schema.get("filterDB") != null) {
                // Each old filterDB row is copied into a new FilterDB row whose primary key is a
                // random long in [0, 10000000000). The old class is then removed.
                schema.get("filterDB")!!
                        .transform { obj ->
                            val newFilter = realm.createObject("FilterDB", Random.nextLong(0, 10000000000L))
                            newFilter.setString("filter", obj.getString("filter"))
                        }
                schema.remove("filterDB")
            }
            //endregion
            oldVersion ++

        }

        // Adds preDelete as a nullable String column, so existing rows read it as null.
        if(oldVersion == 4L){
            //region Changes to be made

            schema.get("TaskDB")!!  //adds a field to the TaskDB schema
                    .addField("preDelete", String::class.java)
            //endregion
            oldVersion ++

        }

        //Mongo Migration
        if(oldVersion == 5L){
            //region Changes to be made

            //Setup subtask
            val subTaskMigration = schema.create("SubTasks")

            // SubTasks has no primary key. It is made embedded only at the end of this step, after
            // every new row has a parent task.
            subTaskMigration
                    //region Field Creation
                    .addField("_id", ObjectId::class.java, FieldAttribute.REQUIRED)
                    .addField("subTask", String::class.java)
                    .addField("complete", Boolean::class.java)
                    .addField("position", Int::class.java).setNullable("position", true)
                    .addField("due_date", Date::class.java)
            //endregion

            val attachmentsMigration = schema.create("Attachments")

            // Primary key classes here use ObjectId _id, plus a required _partition string that
            // every new row must set.
            attachmentsMigration
                    //region Field Creation
                    .addField("_id", ObjectId::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("_partition", String::class.java).setRequired("_partition", true)
                    .addField("attachment", ByteArray::class.java)
                    .addField("position", Int::class.java).setNullable("position", true)
                    .addField("date_added", Date::class.java).setRequired("date_added", true)
                    .addField("name", String::class.java)
                    .addField("type", String::class.java)
                    .addField("deleted", Boolean::class.java)
            //endregion

            //Filter object creation
            schema.create("Filters")
                    .addField("_id", ObjectId::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED) //setting up primary key
                    .addField("_partition", String::class.java).setRequired("_partition", true)
                    .addField("filter", String::class.java)


            //User object creation
            schema.create("User")
                    .addField("_id", ObjectId::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("_partition", String::class.java).setRequired("_partition", true)
                    .addField("email", String::class.java).setRequired("email", true)
                    .addField("first_name", String::class.java)
                    .addField("last_name", String::class.java)
                    .addRealmListField("userPic", attachmentsMigration)
                    .addField("join_date", Date::class.java)


            //Task object creation
            schema.create("Tasks")
                    .addField("_id", ObjectId::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("_partition", String::class.java).setRequired("_partition", true)
                    .addField("task", String::class.java)
                    .addField("note", String::class.java)
                    .addField("filter", String::class.java)
                    .addField("quadrant", String::class.java)
                    .addField("position", Int::class.java).setNullable("position", true)
                    .addField("deleted", Boolean::class.java)
                    .addField("complete", Boolean::class.java)
                    .addField("due_date", Date::class.java)
                    .addField("has_date", Boolean::class.java).setNullable("has_date", true)
                    .addField("time_picked", Boolean::class.java)
                    .addField("repeat_summary", String::class.java)
                    .addField("repeat_string", String::class.java)
                    .addField("first_reminder", Date::class.java)
                    .addField("second_reminder", Date::class.java)
                    .addField("longitude1",Double::class.java).setNullable("longitude1", true)
                    .addField("latitude1", Double::class.java).setNullable("latitude1", true)
                    .addField("longitude2", Double::class.java).setNullable("longitude2", true)
                    .addField("latitude2", Double::class.java).setNullable("latitude2", true)
                    .addField("first_reminder_multiplier", Int::class.java).setNullable("first_reminder_multiplier", true)
                    .addField("first_reminder_type", String::class.java)
                    .addField("second_reminder_multiplier", Int::class.java).setNullable("second_reminder_multiplier", true)
                    .addField("second_reminder_type", String::class.java)
                    .addField("date_added", Date::class.java).setRequired("date_added", true)
                    .addField("notification_id", Int::class.java)
                    .addRealmListField("subTasks", subTaskMigration)
                    .addRealmListField("attachments", attachmentsMigration)

            //Setup for Notifications
            schema.create("Notifications")
                    .addField("notification_id", Int::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("task", String::class.java)
                    .addField("quadrant", String::class.java)
                    .addField("first_reminder", Date::class.java)
                    .addField("first_reminder_multiplier", Int::class.java).setNullable("first_reminder_multiplier", true)
                    .addField("first_reminder_type", String::class.java)


            //region convert filterDB to filter
            val filterSchema = schema.get("FilterDB") !!
            // If LetsDo.allowFeature(false) returns true, every old filter is copied to Filters.
            // Otherwise only the none, school, work and home strings are copied. Each old row is
            // deleted either way.
            filterSchema.transform { obj ->   //allows you change field data of each record

                if(LetsDo.allowFeature(false)){
                    //new filter object creation
                    val newFilter = realm.createObject("Filters", ObjectId())
                    // _partition is required, so each copied row gets the fixed string notSetYet.
                    newFilter.setString("_partition", "notSetYet");
                    newFilter.setString("filter", obj.getString("filter"))
                }
                else if(obj.getString("filter").equals(Ratings.resourses.getString(R.string.none)) ||
                        obj.getString("filter").equals(Ratings.resourses.getString(R.string.school)) ||
                        obj.getString("filter").equals(Ratings.resourses.getString(R.string.work)) ||
                        obj.getString("filter").equals(Ratings.resourses.getString(R.string.home))){
                    //new filter object creation
                    val newFilter = realm.createObject("Filters", ObjectId())
                    newFilter.setString("_partition", "notSetYet");
                    newFilter.setString("filter", obj.getString("filter"))

                }
                    //delete the older filter
                obj.deleteFromRealm();


            }
            //endregion

            //region convert subtasks to Realm list under task
            val subTasks = ArrayList<TempSubTask>()
            // Subtasks are read into memory before tasks are converted, so that each task can
            // collect its own subtasks. Each old row is deleted as soon as it is read.
            val oldSubtasks = schema.get("SubtaskDB")!!

            //collects subtasks in to a holder array
            oldSubtasks.transform { obj ->  //allows you change field data of each record

                var task = TempSubTask()

                // A null name or position is not guarded here; a null position would fail the
                // non-null getLong.
                task.subTask = obj.getString("name")
                task.position = obj.getLong("position")
                task.superTask = obj.getLong("superTask")

                // A null complete is left unset in the holder; the subtask copy below then writes
                // false for it.
                if (obj.isNull("complete")){
                    //do nothing
                }else{
                    task.complete = obj.getBoolean("complete")
                }

                // The order of collected items follows the transform's iteration order, not the
                // position value.
                subTasks.add(task)

                // Deleting inside transform is allowed; the old SubtaskDB class is removed later
                // in this step anyway.
                obj.deleteFromRealm();
            }


            //objects have been setup. transforming old object to new object
            val oldTaskList = schema.get("TaskDB") !!  //getting Task table -- tasks table is 'oldTaskList'
            // Each TaskDB row becomes exactly one new Tasks row with a fresh ObjectId, then is
            // deleted.
            oldTaskList.transform { obj ->   //allows you change field data of each record

                //new Task object creation
                val newTask = realm.createObject("Tasks", ObjectId())
                // The same fixed partition string as the filters is used.
                newTask.setString("_partition", "notSetYet");
                newTask.setString("task", obj.getString("task"))
                // The old details column is carried over as note.
                newTask.setString("note", obj.getString("details"))
                // With the feature flag off, only the four built-in filter names survive. A custom
                // or null filter becomes the translated "none".
                if(!LetsDo.allowFeature(false)){
                    if (obj.getString("filter") != null && (obj.getString("filter").equals(Ratings.resourses.getString(R.string.none)) ||
                                    obj.getString("filter").equals(Ratings.resourses.getString(R.string.school)) ||
                                    obj.getString("filter").equals(Ratings.resourses.getString(R.string.work)) ||
                                    obj.getString("filter").equals(Ratings.resourses.getString(R.string.home)))) {
                        newTask.setString("filter", obj.getString("filter"))
                    } else{
                        //falls back to none for a null or unsupported filter
                        newTask.setString("filter", Ratings.resourses.getString(R.string.none))
                    }
                }else {
                    newTask.setString("filter", obj.getString("filter"))
                }

                // The old category, in either its long or its short form, maps to a quadrant,
                // ignoring case. For example, "InotU" or "tr" gives q2. Any other value, including
                // null, falls to q4.
                if (obj.getString("category").equals("IandU", true) ||
                        obj.getString("category").equals("tl", true)) {
                    newTask.setString("quadrant", "q1")
                }else if (obj.getString("category").equals("InotU", true) ||
                        obj.getString("category").equals("tr", true)) {
                    newTask.setString("quadrant", "q2")
                }else if (obj.getString("category").equals("UnotI", true) ||
                        obj.getString("category").equals("bl", true)) {
                    newTask.setString("quadrant", "q3")
                }else{
                    newTask.setString("quadrant", "q4")
                }

                // Every migrated task starts as not deleted.
                newTask.setBoolean("deleted", false) //all tasks are not deleted or archive yet
                newTask.setBoolean("complete", obj.getBoolean("complete"))

                //region deal with dueDates
                newTask.setDate("due_date", obj.getDate("dueDate"))
                // A present due date sets both has_date and time_picked to true; a null one sets
                // both to false.
                if (obj.getDate("dueDate") != null){
                    newTask.setBoolean("has_date", true)
                    newTask.setBoolean("time_picked", true)
                } else {
                    newTask.setBoolean("has_date", false)
                    newTask.setBoolean("time_picked", false)
                }
                //endregion

                //region Deal with Repeats
                newTask.setString("repeat_summary", obj.getString("repeat_string")) //setting repeat_summary
                // The blob is read back into a recurrence by RecurrenceSerializer and re-written
                // by RRuleFormatter as text. A task with no blob keeps a null repeat_string.
                if(obj.getBlob("repeat_array") != null){
                    val recurPattern = RRuleFormatter()
                    val serializer = RecurrenceSerializer()
                    val beforeVal = obj.getBlob("repeat_array")
                    val parsedRepeat = recurPattern.format(serializer.read(beforeVal))
                    newTask.setString("repeat_string", parsedRepeat)  //stored as an RRule string
                }
                //endregion

                //region Reminder Details
                newTask.setDate("first_reminder", obj.getDate("firstReminder"))
                // The second reminder date is cleared. All four coordinates are set to 0.0 rather
                // than left null.
                newTask.setDate("second_reminder", null)
                newTask.setDouble("longitude1", 0.00)
                newTask.setDouble("latitude1", 0.00)
                newTask.setDouble("longitude2", 0.00)
                newTask.setDouble("latitude2", 0.00)
                // A multiplier is copied only when the old value is non-null, so the nullable new
                // field otherwise stays null.
                if(!obj.isNull("firstReminder_multiplier")){ //checking for double null value
                    newTask.setInt("first_reminder_multiplier", obj.getInt("firstReminder_multiplier"))
                }
                newTask.setString("first_reminder_type", obj.getString("firstReminder_type"))
                if(!obj.isNull("secondReminder_multiplier")){ //checking for double null value
                    newTask.setInt("second_reminder_multiplier", obj.getInt("secondReminder_multiplier"))
                }
                newTask.setString("second_reminder_type", obj.getString("secondReminder_type"))
                //endregion

                newTask.setDate("date_added", LetsDo.milliToDate(obj.getLong("id")))

                // The Date's millisecond value is narrowed with toInt, which keeps only its low 32
                // bits as the notification id.
                newTask.setInt("notification_id", LetsDo.milliToDate(obj.getLong("id")).time.toInt())
                //region find subtasks associated with the task
                subTasks.forEach {subtask ->
                    //region look at all subtask objects for fit
                    if (subtask.superTask!! == obj.getLong("id")) {

                        // The object is created without a key, so _id is assigned right after.
                        val newSub = realm.createObject("SubTasks")
                        newSub.setObjectId("_id", ObjectId())
                        newSub.setString("subTask", subtask.subTask)
                        // A null completion from the holder becomes false.
                        if(subtask.complete == null){
                            newSub.setBoolean("complete", false)
                        }
                        else{
                            newSub.setBoolean("complete", subtask.complete!!)
                        }
                        // The Long position is narrowed to Int.
                        newSub.setInt("position", subtask.position.toInt())
                        // Adding the object to the task's list gives it the single parent that it
                        // needs before the class becomes embedded.
                        newTask.getList("subTasks").add(newSub)//adds created object to new task
                    }
                    //endregion
                }
                //endregion

                obj.deleteFromRealm();


            }

            // Realm refuses to make a class embedded while any of its rows lacks exactly one
            // parent. All new subtasks were attached to a task above, so this call comes last.
            subTaskMigration.setEmbedded(true)


            // The old classes are dropped only after all their rows have been copied.
            schema.remove("TaskDB") //delete old tasks table
            schema.remove("SubtaskDB")
            schema.remove("FilterDB")


            //flags that notifications set before this migration need handling
            Prefs.postMigrationAlarm = true

            //endregion

            oldVersion ++
        }

        //add last_login
        if (oldVersion == 6L){
            // Adds last_login as a nullable date, so existing users read it as null.
            schema.get("User")!!
                    .addField("last_login", Date::class.java)
            oldVersion ++
        }

        //recur_count
        if(oldVersion == 7L){
            //Task
            schema.get("Tasks")!!
                    .addField("recur_count", Int::class.java)
                    .transform {
                        // Existing tasks and subtasks get an explicit recur_count of 0.
                        obj -> obj.setInt("recur_count", 0)
                    }
            //SubTasks
            schema.get("SubTasks")!!
                    .addField("recur_count", Int::class.java)
                    .transform {
                        obj -> obj.setInt("recur_count", 0)
                    }
            oldVersion ++
        }

        //list of dates when a task was completed
        if (oldVersion <= 9L){
            //embedded date list on User
            val completionDates = schema.create("DateWrapper")
            // DateWrapper is created empty. Because no rows exist yet, it can be made embedded at
            // the end of this step with no parent check failing.
            completionDates
                    .addField("_id", ObjectId::class.java, FieldAttribute.REQUIRED)
                    .addField("date", Date::class.java, FieldAttribute.REQUIRED)

            //Task object
            schema.get("Tasks")!!
                    .addField("date_completed", Date::class.java)
                    .addField("date_deleted", Date::class.java)
                    .transform {
                        // Existing tasks start with no completion date and no deletion date.
                        obj ->
                        obj.setDate("date_completed", null)
                        obj.setDate("date_deleted", null)
                    }

            //User object
            schema.get("User")!!
                    .addRealmListField("completion_dates", completionDates)

            // Marked embedded after User's completion_dates list references it.
            completionDates.setEmbedded(true)

            // After this increment the counter is at least 10, so the last step always runs on
            // this path.
            oldVersion ++
        }

        //list_view position
        if (oldVersion <= 10L){
            // Existing date entries get a freshly generated ObjectId as taskID, not the id of any
            // existing task, and the quadrant q1.
            schema.get("DateWrapper")!!
                        .addField("taskID", ObjectId::class.java)
                        .addField("quadrant", String::class.java)
                        .transform {
                            obj ->
                            obj.setObjectId("taskID", ObjectId())   //populate taskID
                            obj.setString("quadrant", "q1") //populate the quadrant

                    }


            // list_view_position is nullable, but existing tasks are set to 0. This final step
            // does not advance the counter.
            schema.get("Tasks")!!
                    .addField("list_view_position", Int::class.java)
                    .setNullable("list_view_position", true)
                    .transform {
                        obj ->
                            obj.setInt("list_view_position", 0)

                    }
        }

    }



    // Override equals() and hashCode() to ensure two migrations are the same
    override fun equals(other: Any?): Boolean {
        // Any two MyMigration instances count as equal, whatever their Context. This satisfies
        // Realm's check that configurations for the same file use equal migrations.
        return other != null && other is MyMigration
    }

    override fun hashCode(): Int {
        // The hash depends only on the class, which keeps it consistent with equals.
        return MyMigration::class.java.hashCode()
    }
}
