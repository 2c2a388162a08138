/*
 * Selects which tasks each quadrant list shows, using Realm queries, and sets up the RecyclerViews
 * that display them. getTasks, getTasksSynchronously and getWidgetTasks each read the focus,
 * filter, sort and auto-advance preferences from Prefs on every call. Each turns the sort label
 * into parallel field and direction arrays, then picks one query by focus, by quadrant and by
 * whether any filter names are set; they differ only in how rows are loaded. With auto-advance on,
 * the q1 and q3 queries also take overdue incomplete tasks from q2 and q4, and the q2 and q4
 * queries leave those tasks out. The create and handle functions attach adapters, drop targets and
 * touch, scroll and row listeners, and react to touches and scrolls. purgeDeleted and
 * repositionTasks start Realm transactions, while executeWithContext and executeWithResults do the
 * writes on an open Realm: removing long-deleted tasks and renumbering positions.
 */
package com.wellarix.a4do.methods

import android.content.Context
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.MySort
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.EmptyListListener
import com.wellarix.a4do.db.adapters.ExpandedTaskAdapter
import com.wellarix.a4do.db.adapters.SubTaskAdapter
import com.wellarix.a4do.db.adapters.SumTaskAdapter
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Focus
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.card.MaterialCardView
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.util.Calendar
import java.util.Date

object RecyclerStuff {

    /**
     * Returns the live, sorted tasks for one quadrant list, chosen by the current preferences. The
     * rows come from findAllAsync, so the call returns at once and loading happens in the
     * background. Until loading finishes the results read as empty, so callers must wait, for
     * example through a change listener, before trusting size or contents. The given Realm must
     * stay open, and async queries need a thread with a Looper. The date bounds in the query are
     * fixed when it is built, so a task whose due time passes later only changes list when this is
     * called again.
     */
    fun getTasks(realm: Realm, context: Context, quadrant: String): RealmResults<Tasks> {
        // Get preferences
        val focus = Prefs.focus
        val filters = Prefs.filters
        // Splits the comma-separated filter names; dropLastWhile removes only empty entries at the
        // end. Example: "Work,Home," splits into three entries with an empty last one and becomes
        // [Work, Home], while "Work,,Home" keeps its empty middle entry because only trailing ones
        // are dropped.
        val filterList = filters.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        val sortPref = Prefs.sort

        // isNullOrEmpty is false for any list with at least one entry, so filter turns true as
        // soon as one name survives the split. When no names remain, every query below takes its
        // branch without the in("filter") test, and tasks of every filter value are listed.
        val filter = (!filterList.isNullOrEmpty())
        // MySort carries the two parallel arrays handed to sort(): field names and their
        // directions, matched by index. Every branch of the when below assigns both with equal
        // lengths, which Realm's sort requires, and which is what keeps the later !! from
        // throwing.
        val sortOrder = MySort()
        // Labels are compared with the current resource strings ignoring case, and the first match
        // wins. A stored label equal to none of the five falls through to the else branch and gets
        // the newest-added order.
        when {
            sortPref.equals(Ratings.resourses.getString(R.string.manually), true) -> {
                // Every order starts with complete ascending, so incomplete tasks (false) come
                // before completed ones (true). Within each group, manual order follows the stored
                // position field, the same field executeWithResults renumbers.
                val mSort = arrayOf("complete", "position")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.alphabetically), true) -> {
                // Within each completion group, tasks are ordered by the task field ascending.
                val mSort = arrayOf("complete", "task")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.due_date_new), true) -> {
                // has_date descending puts dated tasks (true) ahead of undated ones, then due_date
                // ascending lists the earliest due first. Example: incomplete tasks due on the
                // 3rd, undated, and due on the 1st come out as the 1st, the 3rd, then the undated
                // one.
                val mSort = arrayOf("complete", "has_date", "due_date")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.DESCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.due_date_old), true) -> {
                val mSort = arrayOf("complete", "has_date", "due_date")
                // Same keys as the previous branch, but with due_date descending: the same three
                // tasks come out as the 3rd, the 1st, then the undated one, because has_date still
                // sorts first.
                val mDirection = arrayOf(Sort.ASCENDING, Sort.DESCENDING, Sort.DESCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.date_added_oldest_first), true) -> {
                // date_added ascending: within each completion group the earliest added task is
                // listed first.
                val mSort = arrayOf("complete", "date_added")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            else -> {
                // Fallback when no label matched: date_added descending, so the most recently
                // added task leads each completion group.
                val mSort = arrayOf("complete", "date_added")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.DESCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
        }
        // Focus picks the kind of list: ShowAll, ShowOverdueOnly, ShowDueAndNoDate, and an else
        // branch for any other value, which works like ShowDueAndNoDate without the undated tasks.
        // Inside each, auto-advance decides whether q1 and q3 absorb overdue incomplete tasks from
        // q2 and q4. Filter decides whether every alternative also tests the task's filter value.
        when (focus) {
            Focus.ShowAll -> {
                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    // Only "q1" and "q3" (in any letter case) get the extra alternative from the
                    // lower quadrant. Every other quadrant string, q2 and q4 included, goes to the
                    // final else of this block.
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        // Realm joins adjacent conditions with AND whether or not and() is
                        // written, and or() starts a new alternative. So this reads: (q1 and not
                        // deleted) or (q2 and due before now and not deleted and not complete). A
                        // completed q2 task therefore stays in q2 even when its due date has
                        // passed.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q2").and().lessThan("due_date", Date()).and().equalTo("deleted", false).and().equalTo("complete", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            // Filtered form of the same two alternatives: each side also requires
                            // the task's filter value to be one of filterList's names. An overdue
                            // q2 task moves into q1 only when its filter is selected as well.
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).or()
                                    .equalTo("quadrant", "q2").equalTo("deleted", false).and().lessThan("due_date", Date()).and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        // Same rule one pair down: q3 shows its own undeleted tasks plus q4 tasks
                        // that are overdue, undeleted and not complete.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q4").and().lessThan("due_date", Date()).and().equalTo("deleted", false).and().equalTo("complete", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).or()
                                    .equalTo("quadrant", "q4").equalTo("deleted", false).and().lessThan("due_date", Date()).and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else {
                        // Three alternatives for this quadrant: due after now, no due date, or
                        // complete, each also undeleted. An incomplete task whose due date has
                        // passed fits none of them, so it drops out here while the q1 or q3 query
                        // picks it up. Example: a q2 task due yesterday and not done is listed
                        // under q1, not q2; once it is completed it is listed under q2 again.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().greaterThan("due_date", Date()).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().equalTo("complete", true).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            // With filters on, each of the three alternatives also carries the
                            // in("filter") membership test, so an undated or completed task still
                            // needs a selected filter to appear.
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).greaterThan("due_date", Date()).and().`in`("filter", filterList.toTypedArray()).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).isNull("due_date").and().equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).and()
                                    .or()
                                    .equalTo("quadrant", quadrant).and().equalTo("complete", true).and().equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).and()
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    }
                } else {
                    // Without auto-advance every list holds only its own quadrant: all of its
                    // undeleted tasks, overdue or done, whatever their dates.
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    } else {
                        // Adds only the filter membership test to the plain own-quadrant query.
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    }
                }
            }

            // Overdue-only lists: incomplete, undeleted tasks whose due date is set and earlier
            // than now.
            Focus.ShowOverdueOnly -> {
                // One timestamp is taken here and shared by every condition in this focus, so both
                // quadrants in an OR are judged against the same instant. A task due exactly at
                // now is not yet overdue, since lessThan is strict.
                val now = Calendar.getInstance().time

                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        // q1 lists its own overdue tasks and q2's overdue tasks together. With no
                        // grouping around the quadrant tests, each alternative repeats the full
                        // set of date, completion and deletion conditions.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q2").lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q2").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q4").and().lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q4").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else {
                        // Contradicting date bounds: this quadrant's overdue tasks are listed with q1/q3
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).lessThan("due_date", now).and().greaterThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", now).and().greaterThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    }
                } else {
                    // No auto-advance: each quadrant, q2 and q4 included, shows only its own
                    // overdue tasks.
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    } else {
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    }
                }
            }

            // Lists incomplete, undeleted tasks that are due by the end of today or have no due
            // date.
            Focus.ShowDueAndNoDate -> {
                // endToday becomes today's date at 23:59:59.000 in the default calendar's time
                // zone. Example: called at 09:30 on the 10th, it becomes the 10th at 23:59:59.000,
                // so lessThan(endToday) keeps everything due up to that instant, including tasks
                // overdue from earlier days.
                val today = Calendar.getInstance()
                today.time = Date()
                today[Calendar.MILLISECOND] = 0
                today[Calendar.SECOND] = 59
                today[Calendar.MINUTE] = 59
                today[Calendar.HOUR_OF_DAY] = 23
                val endToday = today.time

                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        return if (!filter) {
                            // Three alternatives: q1 tasks due by endToday, undated q1 tasks, and
                            // q2 tasks due before now. The q2 side compares with the current
                            // instant rather than endToday, so a q2 task due later today stays in
                            // q2 until its time has passed.
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q2").and().isNotNull("due_date").lessThan("due_date", Date()).equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q2").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q4").and().isNotNull("due_date").and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q4").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else {
                        // For q2, q4 and any other quadrant, the dated side is bounded on both
                        // ends: after now and before endToday. Only tasks still due later today
                        // are listed, along with undated ones. Example at 15:00: a task due at
                        // 18:00 today is listed here, while one due at 11:00 today appears under
                        // q1 or q3 instead.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date",Date())
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false).and()
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false).and()
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    }
                } else {
                    // Without auto-advance, overdue and later-today tasks stay in their own
                    // quadrant next to the undated ones.
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().lessThan("due_date", endToday).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    } else {
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    }
                }
            }

            else -> {
                // Any other focus value: same end-of-day bound as the due-today branch but with no
                // undated alternative. Every query in this branch requires a due date, so a task
                // without one is never listed here.
                val today = Calendar.getInstance()
                today.time = Date()
                today[Calendar.MILLISECOND] = 0
                today[Calendar.SECOND] = 59
                today[Calendar.MINUTE] = 59
                today[Calendar.HOUR_OF_DAY] = 23
                val endToday = today.time

                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        return if (!filter) {
                            // q1 shows its own incomplete, undeleted tasks due by endToday, plus
                            // q2 tasks whose due time has already passed.
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q2").and().isNotNull("due_date").lessThan("due_date", Date()).equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q2").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q4").and().isNotNull("due_date").and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", "q4").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    } else {
                        // q2, q4 and other quadrants keep only tasks due between now and endToday.
                        // Earlier ones are listed under q1 or q3, and undated ones under none in
                        // this focus.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                    .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                        }
                    }
                } else {
                    // Own quadrant only: dated, incomplete, undeleted tasks due before endToday.
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().lessThan("due_date", endToday).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    } else {
                        realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAllAsync()
                    }
                }
            }
        }
    }

    /**
     * Same selection and ordering as getTasks, but loaded with findAll, so the result is complete
     * when it returns. The Realm is left open after the query, since the results can only be read
     * while it is open, and return@let hands each result out of the lambda as the function's value.
     */
    fun getTasksSynchronously(quadrant: String): RealmResults<Tasks> {
        // Unlike getTasks, this takes no Realm or Context. The Realm comes from
        // LetsDo.defaultRealm, and the sort labels are resolved through Ratings.resourses.
        return LetsDo.defaultRealm.let { realm ->
            // Get preferences
            val focus = Prefs.focus
            val filters = Prefs.filters
            val filterList = filters.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val sortPref = Prefs.sort

            // Here the field names and directions are local vals assigned exactly once in each
            // branch, not MySort fields. Kotlin's definite-assignment check proves both are set
            // before sort(), so no !! is needed. Lengths match within each branch, as in getTasks.
            val sortOrder: Array<String>
            val sortOrder2: Array<Sort>
            // Same filter switch as getTasks: true only when the split left at least one name.
            val filter = (!filterList.isNullOrEmpty())

            // Same label-to-order table as getTasks and getWidgetTasks. A change to one of the
            // three copies needs the same change in the others, or the same preference would order
            // the lists differently.
            when {
                sortPref.equals(Ratings.resourses.getString(R.string.manually), true) -> {
                    sortOrder = arrayOf("complete", "position")
                    sortOrder2 = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                }
                sortPref.equals(Ratings.resourses.getString(R.string.alphabetically), true) -> {
                    sortOrder = arrayOf("complete", "task")
                    sortOrder2 = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                }
                sortPref.equals(Ratings.resourses.getString(R.string.due_date_new), true) -> {
                    sortOrder = arrayOf("complete", "has_date", "due_date")
                    sortOrder2 = arrayOf(Sort.ASCENDING, Sort.DESCENDING, Sort.ASCENDING)
                }
                sortPref.equals(Ratings.resourses.getString(R.string.due_date_old), true) -> {
                    sortOrder = arrayOf("complete", "has_date", "due_date")
                    sortOrder2 = arrayOf(Sort.ASCENDING, Sort.DESCENDING, Sort.DESCENDING)
                }
                sortPref.equals(Ratings.resourses.getString(R.string.date_added_oldest_first), true) -> {
                    sortOrder = arrayOf("complete", "date_added")
                    sortOrder2 = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                }
                else -> {
                    sortOrder = arrayOf("complete", "date_added")
                    sortOrder2 = arrayOf(Sort.ASCENDING, Sort.DESCENDING)
                }
            }
            // Focus, auto-advance, quadrant and filter branching repeat getTasks' branches; only
            // the loading call differs.
            when (focus) {
                Focus.ShowAll -> {
                    // Build queries based on sort and autoadvance preference
                    if (Prefs.autoAdvance) {
                        if (quadrant.equals("q1", ignoreCase = true)) {
                            return@let if (!filter) {
                                // Because the rows are already loaded, a caller can read size or
                                // iterate as soon as this returns. The selection is q1's undeleted
                                // tasks plus overdue, incomplete q2 tasks.
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q2").and().lessThan("due_date", Date()).and().equalTo("deleted", false).and().equalTo("complete", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).or()
                                        .equalTo("quadrant", "q2").equalTo("deleted", false).and().lessThan("due_date", Date()).and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else if (quadrant.equals("q3", ignoreCase = true)) {
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q4").and().lessThan("due_date", Date()).and().equalTo("deleted", false).and().equalTo("complete", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).or()
                                        .equalTo("quadrant", "q4").equalTo("deleted", false).and().lessThan("due_date", Date()).and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else {
                            // q2, q4 and other quadrants: future-dated, undated or completed
                            // tasks. Overdue incomplete ones belong to the q1 or q3 query instead.
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().greaterThan("due_date", Date()).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", quadrant).and().equalTo("complete", true).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).greaterThan("due_date", Date()).and().`in`("filter", filterList.toTypedArray()).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", quadrant).isNull("due_date").and().equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).and()
                                        .or()
                                        .equalTo("quadrant", quadrant).and().equalTo("complete", true).and().equalTo("deleted", false).and().`in`("filter", filterList.toTypedArray()).and()
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        }
                    } else {
                        // Auto-advance off: this quadrant's undeleted tasks only, with no date
                        // conditions.
                        return@let if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2).findAll()
                        }
                    }
                }

                Focus.ShowOverdueOnly -> {
                    // now is fixed once per call, and every overdue comparison in this branch uses
                    // it.
                    val now = Calendar.getInstance().time

                    // Build queries based on sort and autoadvance preference
                    if (Prefs.autoAdvance) {
                        if (quadrant.equals("q1", ignoreCase = true)) {
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q2").lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q2").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else if (quadrant.equals("q3", ignoreCase = true)) {
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q4").and().lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q4").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else {
                            // Contradicting date bounds: this quadrant's overdue tasks are listed with q1/q3
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).lessThan("due_date", now).and().greaterThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", now).and().greaterThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        }
                    } else {
                        // Auto-advance off: only this quadrant's own overdue, incomplete,
                        // undeleted tasks.
                        return@let if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", now).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2)
                                    .sort(sortOrder, sortOrder2).findAll()
                        }
                    }
                }

                Focus.ShowDueAndNoDate -> {
                    // Same end-of-day bound as getTasks: 23:59:59.000 on the current day, which is
                    // the cutoff for the due-by-today alternatives.
                    val today = Calendar.getInstance()
                    today.time = Date()
                    today[Calendar.MILLISECOND] = 0
                    today[Calendar.SECOND] = 59
                    today[Calendar.MINUTE] = 59
                    today[Calendar.HOUR_OF_DAY] = 23
                    val endToday = today.time

                    // Build queries based on sort and autoadvance preference
                    if (Prefs.autoAdvance) {
                        if (quadrant.equals("q1", ignoreCase = true)) {
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q2").and().isNotNull("due_date").lessThan("due_date", Date()).equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q2").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else if (quadrant.equals("q3", ignoreCase = true)) {
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q4").and().isNotNull("due_date").and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q4").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else {
                            // Dated tasks here must fall after now and before endToday; the second
                            // alternative adds the undated ones.
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                        .or()
                                        .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false).and()
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                        .or()
                                        .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false).and()
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        }
                    } else {
                        return@let if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().lessThan("due_date", endToday).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .or()
                                    .equalTo("quadrant", quadrant).and().isNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2).findAll()
                        }
                    }
                }

                else -> {
                    // Fallback focus: dated tasks only, with no undated alternative in any of its
                    // queries.
                    val today = Calendar.getInstance()
                    today.time = Date()
                    today[Calendar.MILLISECOND] = 0
                    today[Calendar.SECOND] = 59
                    today[Calendar.MINUTE] = 59
                    today[Calendar.HOUR_OF_DAY] = 23
                    val endToday = today.time

                    // Build queries based on sort and autoadvance preference
                    if (Prefs.autoAdvance) {
                        if (quadrant.equals("q1", ignoreCase = true)) {
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q2").and().isNotNull("due_date").lessThan("due_date", Date()).equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q2").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else if (quadrant.equals("q3", ignoreCase = true)) {
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q4").and().isNotNull("due_date").and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .or()
                                        .equalTo("quadrant", "q4").and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", Date()).and().equalTo("complete", false).and().equalTo("deleted", false)
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        } else {
                            // q2, q4 and other quadrants: only tasks due later today. Tasks due
                            // earlier are listed under the q1 or q3 query.
                            return@let if (!filter) {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                        .sort(sortOrder, sortOrder2).findAll()
                            } else {
                                realm.where(Tasks::class.java)
                                        .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).and().lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                        .sort(sortOrder, sortOrder2).findAll()
                            }
                        }
                    } else {
                        return@let if (!filter) {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().lessThan("due_date", endToday).and().isNotNull("due_date").and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                    .equalTo("quadrant", quadrant).and().isNotNull("due_date").and().`in`("filter", filterList.toTypedArray()).lessThan("due_date", endToday).and().equalTo("complete", false).and().equalTo("deleted", false)
                                    .sort(sortOrder, sortOrder2).findAll()
                        }
                    }
                }
            }
        }
    }

    /**
     * Same selection and ordering as getTasks on the given Realm, but with findAll. The rows are
     * present when it returns, and the call does not need a Looper thread. The results stay tied
     * to the passed Realm: they can be read only on that Realm's thread and only while it is open.
     */
    fun getWidgetTasks(realm: Realm, context: Context, quadrant: String): RealmResults<Tasks> {
        // Get preferences
        val focus = Prefs.focus
        val filters = Prefs.filters
        val filterList = filters.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        val sortPref = Prefs.sort

        val filter = (!filterList.isNullOrEmpty())
        val sortOrder = MySort()
        // Third copy of the sort table. Each branch fills MySort with equal-length arrays, which
        // keeps the !! in every sort call from throwing.
        when {
            sortPref.equals(Ratings.resourses.getString(R.string.manually), true) -> {
                val mSort = arrayOf("complete", "position")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.alphabetically), true) -> {
                val mSort = arrayOf("complete", "task")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.due_date_new), true) -> {
                val mSort = arrayOf("complete", "has_date", "due_date")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.DESCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.due_date_old), true) -> {
                val mSort = arrayOf("complete", "has_date", "due_date")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.DESCENDING, Sort.DESCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            sortPref.equals(Ratings.resourses.getString(R.string.date_added_oldest_first), true) -> {
                val mSort = arrayOf("complete", "date_added")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
            else -> {
                val mSort = arrayOf("complete", "date_added")
                val mDirection = arrayOf(Sort.ASCENDING, Sort.DESCENDING)
                sortOrder.sort = mSort
                sortOrder.direction = mDirection
            }
        }
        // Focus, auto-advance, quadrant and filter branching mirror getTasks, written here with
        // one condition per line.
        when (focus) {
            Focus.ShowAll -> {
                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        return if (!filter) {
                            // Example with auto-advance on: an incomplete q2 task due an hour ago
                            // is returned here for q1. The q2 query leaves it out, because it is
                            // not due in the future, not undated and not complete, so it appears
                            // in exactly one list.
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q2").and().lessThan("due_date", Date())
                                .and().equalTo("deleted", false).and().equalTo("complete", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).equalTo("deleted", false).and()
                                .`in`("filter", filterList.toTypedArray()).or()
                                .equalTo("quadrant", "q2").equalTo("deleted", false).and()
                                .lessThan("due_date", Date()).and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .equalTo("complete", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q4").and().lessThan("due_date", Date())
                                .and().equalTo("deleted", false).and().equalTo("complete", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).equalTo("deleted", false).and()
                                .`in`("filter", filterList.toTypedArray()).or()
                                .equalTo("quadrant", "q4").equalTo("deleted", false).and()
                                .lessThan("due_date", Date()).and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .equalTo("complete", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else {
                        // complete true is its own alternative, so a finished task stays in its
                        // quadrant even after its due date has passed.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().greaterThan("due_date", Date())
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().equalTo("complete", true).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant)
                                .greaterThan("due_date", Date()).and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).isNull("due_date").and()
                                .equalTo("deleted", false).and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .or()
                                .equalTo("quadrant", quadrant).and().equalTo("complete", true).and()
                                .equalTo("deleted", false).and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    }
                } else {
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).and().equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    } else {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).and()
                            .`in`("filter", filterList.toTypedArray()).and()
                            .equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    }
                }
            }

            Focus.ShowOverdueOnly -> {
                // Overdue means strictly before this instant; all conditions in this focus share
                // it.
                val now = Calendar.getInstance().time

                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).lessThan("due_date", now)
                                .and().isNotNull("due_date").and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q2").lessThan("due_date", now)
                                .and().isNotNull("due_date").and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and()
                                .`in`("filter", filterList.toTypedArray())
                                .lessThan("due_date", now).and().isNotNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q2").and()
                                .`in`("filter", filterList.toTypedArray())
                                .lessThan("due_date", now).and().isNotNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().lessThan("due_date", now)
                                .and().isNotNull("due_date").and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q4").and().lessThan("due_date", now)
                                .and().isNotNull("due_date").and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and()
                                .`in`("filter", filterList.toTypedArray())
                                .lessThan("due_date", now).and().isNotNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q4").and()
                                .`in`("filter", filterList.toTypedArray())
                                .lessThan("due_date", now).and().isNotNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else {
                        // Contradicting date bounds: this quadrant's overdue tasks are listed with q1/q3
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).lessThan("due_date", now)
                                .and().greaterThan("due_date", now).and().isNotNull("due_date")
                                .and().equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", now).and()
                                .greaterThan("due_date", now).and().isNotNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    }
                } else {
                    // Auto-advance off: only this quadrant's overdue tasks, with no borrowing
                    // between quadrants.
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).lessThan("due_date", now)
                            .and().isNotNull("due_date").and().equalTo("complete", false).and()
                            .equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    } else {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).and()
                            .`in`("filter", filterList.toTypedArray())
                            .lessThan("due_date", now).and().isNotNull("due_date").and()
                            .equalTo("complete", false).and().equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    }
                }
            }

            Focus.ShowDueAndNoDate -> {
                // endToday as in getTasks: today at 23:59:59.000, the upper bound for the
                // due-by-today alternatives.
                val today = Calendar.getInstance()
                today.time = Date()
                today[Calendar.MILLISECOND] = 0
                today[Calendar.SECOND] = 59
                today[Calendar.MINUTE] = 59
                today[Calendar.HOUR_OF_DAY] = 23
                val endToday = today.time

                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        return if (!filter) {
                            // The q1 sides are bounded by endToday or have no date, while the q2
                            // side is bounded by Date(). Only q2 tasks whose time has already
                            // passed come across; q2 tasks due later today stay in q2.
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q2").and().isNotNull("due_date")
                                .lessThan("due_date", Date()).equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q2").and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", Date()).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q4").and().isNotNull("due_date").and()
                                .lessThan("due_date", Date()).and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .equalTo("complete", false).and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q4").and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", Date()).and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else {
                        // Here greaterThan(Date()) and lessThan(endToday) together limit dated
                        // tasks to the rest of today. Example at 20:00: a task due at 21:00 today
                        // is listed; one due at 19:00 today is not, and neither is one due
                        // tomorrow.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false).and()
                                .equalTo("deleted", false).and().greaterThan("due_date", Date())
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                                .equalTo("complete", false).and().equalTo("deleted", false).and()
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false).and()
                                .equalTo("deleted", false).and().greaterThan("due_date", Date())
                                .or()
                                .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .equalTo("complete", false).and().equalTo("deleted", false).and()
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    }
                } else {
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).and().lessThan("due_date", endToday).and()
                            .isNotNull("due_date").and().equalTo("complete", false).and()
                            .equalTo("deleted", false)
                            .or()
                            .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                            .equalTo("complete", false).and().equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    } else {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                            .`in`("filter", filterList.toTypedArray())
                            .lessThan("due_date", endToday).and().equalTo("complete", false).and()
                            .equalTo("deleted", false)
                            .or()
                            .equalTo("quadrant", quadrant).and().isNull("due_date").and()
                            .`in`("filter", filterList.toTypedArray()).and()
                            .equalTo("complete", false).and().equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    }
                }
            }

            else -> {
                // Fallback focus with the end-of-day bound. Every query here requires a due date,
                // so undated tasks are left out.
                val today = Calendar.getInstance()
                today.time = Date()
                today[Calendar.MILLISECOND] = 0
                today[Calendar.SECOND] = 59
                today[Calendar.MINUTE] = 59
                today[Calendar.HOUR_OF_DAY] = 23
                val endToday = today.time

                // Build queries based on sort and autoadvance preference
                if (Prefs.autoAdvance) {
                    if (quadrant.equals("q1", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q2").and().isNotNull("due_date")
                                .lessThan("due_date", Date()).equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q2").and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", Date()).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else if (quadrant.equals("q3", ignoreCase = true)) {
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q4").and().isNotNull("due_date").and()
                                .lessThan("due_date", Date()).and().equalTo("complete", false).and()
                                .equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .or()
                                .equalTo("quadrant", "q4").and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", Date()).and().equalTo("complete", false)
                                .and().equalTo("deleted", false)
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    } else {
                        // q2, q4 and other quadrants keep only tasks due between now and the end
                        // of today.
                        return if (!filter) {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false).and()
                                .equalTo("deleted", false).and().greaterThan("due_date", Date())
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        } else {
                            realm.where(Tasks::class.java)
                                .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                                .`in`("filter", filterList.toTypedArray()).and()
                                .lessThan("due_date", endToday).and().equalTo("complete", false)
                                .and().equalTo("deleted", false).and().greaterThan("due_date", Date())
                                .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                        }
                    }
                } else {
                    // Auto-advance off: this quadrant's dated, incomplete, undeleted tasks due
                    // before endToday.
                    return if (!filter) {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).and().lessThan("due_date", endToday)
                            .and().isNotNull("due_date").and().equalTo("complete", false).and()
                            .equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    } else {
                        realm.where(Tasks::class.java)
                            .equalTo("quadrant", quadrant).and().isNotNull("due_date").and()
                            .`in`("filter", filterList.toTypedArray())
                            .lessThan("due_date", endToday).and().equalTo("complete", false).and()
                            .equalTo("deleted", false)
                            .sort(sortOrder.sort!!, sortOrder.direction!!).findAll()
                    }
                }
            }
        }
    }

    /**
     * Wires a quadrant's compact list: linear layout, adapter, drop targets, touch and scroll
     * listeners, then row click and swipe handling. The RecyclerTouchListener passed in is only
     * configured here; nothing in this method adds it to the RecyclerView, so the caller must
     * attach it for row clicks and swipes to arrive. Both row listeners receive the same tasks
     * results, and only the swipe listener also gets the undo card.
     */
    fun createSumRecyclerView(activity: AppCompatActivity, context: Context, cardView: MaterialCardView,
                              recyclerView: RecyclerView, tasks: RealmResults<Tasks>,
                              onTouchListener: RecyclerTouchListener, adapter: SumTaskAdapter,
                              undoButton: MaterialCardView, title: TextView,
                              header: MaterialCardView) {
        // setHasFixedSize(false) tells RecyclerView that adapter changes may change the list's own
        // size, so it lays itself out again when rows are added or removed.
        recyclerView.setHasFixedSize(false)
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter

        // Enable Quadrant/RecyclerView to receive drop events
        recyclerView.setOnDragListener(adapter.dragInstance)
        // The same drag listener on the list, the card and the title means a drop anywhere over
        // the quadrant reaches the adapter's drag handling, whether it lands on a row, on empty
        // space or on the header text.
        cardView.setOnDragListener(adapter.dragInstance)
        title.setOnDragListener(adapter.dragInstance)


        recyclerView.setOnTouchListener(RecyclerStuffTouchListener(recyclerView))

        recyclerView.setOnScrollChangeListener(RecyclerStuffScrollListener(recyclerView, header))

        // The checkbox frame is registered as an independent view, the three button ids as swipe
        // options, and rowFG and rowBG as the swipeable foreground and background. These ids must
        // exist in the row layout the adapter inflates.
        onTouchListener
            .setIndependentViews(R.id.checkBox_frame)
            .setClickable(SumRowClickListener(recyclerView, activity, context, tasks))
            .setSwipeOptionViews(R.id.done_button, R.id.edit_button, R.id.delete_button)
            .setSwipeable(R.id.rowFG, R.id.rowBG, SumSwipeOptionsListener(activity, context, tasks, undoButton))

    }

    /**
     * Same wiring as createSumRecyclerView for the expanded list. The adapter's
     * expandedDragInstance is the drop target, and the touch listener is built with the activity.
     * Again the RecyclerTouchListener is configured but not attached here.
     */
    fun createExpandedRecyclerView(activity: AppCompatActivity, context: Context,
                                   cardView: MaterialCardView, recyclerView: RecyclerView,
                                   tasks: RealmResults<Tasks>,
                                   onTouchListener: RecyclerTouchListener, adapter: ExpandedTaskAdapter,
                                   undoButton: MaterialCardView, title: TextView,
                                   header: MaterialCardView) {
        recyclerView.setHasFixedSize(false)
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter

        // Enable Quadrant/RecyclerView to receive drop events
        recyclerView.setOnDragListener(adapter.expandedDragInstance)
        cardView.setOnDragListener(adapter.expandedDragInstance)
        title.setOnDragListener(adapter.expandedDragInstance)

        recyclerView.setOnTouchListener(RecyclerStuffActivityTouchListener(recyclerView, activity))

        recyclerView.setOnScrollChangeListener(RecyclerStuffScrollListener(recyclerView, header))

        // ExpandedRowClickListener takes its arguments in the order activity, tasks, context,
        // unlike the swipe listener's activity, context, tasks, so the two are easy to swap when
        // editing.
        onTouchListener
            .setIndependentViews(R.id.checkBox_frame)

            .setClickable(ExpandedRowClickListener(activity, tasks, context))
            .setSwipeOptionViews(R.id.done_button, R.id.edit_button, R.id.delete_button)
            .setSwipeable(R.id.rowFG, R.id.rowBG, ExpandedSwipeOptionsListener(activity, context, tasks, undoButton))

    }


    /**
     * Sets up a subtask list: linear layout, the adapter, and the adapter's subtask drag listener
     * on the list only, with no card or title as drop targets. The RecyclerTouchListener only gets
     * the checkbox frame registered; no click or swipe handlers for subtask rows are set here.
     */
    fun createSubtaskRecyclerView(listener: EmptyListListener, context: Context,
                                  recyclerView: RecyclerView, subTasks: MutableList<SubTasks>,
                                  onTouchListener: RecyclerTouchListener,
                                  adapter: SubTaskAdapter, currentColor: Int) {
        recyclerView.setHasFixedSize(false)
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        // Enable Quadrant/RecyclerView to receive drop events
        recyclerView.setOnDragListener(adapter.getSubtaskDragInstance())


        onTouchListener
                .setIndependentViews(R.id.checkBox_frame)
    }

    /**
     * Hides the list when tasks is empty and shows it otherwise. With findAllAsync results, size
     * reads 0 until the query has loaded, so a call made before then collapses the list.
     */
    fun doEmptyView(tasks: RealmResults<Tasks>, recyclerView: RecyclerView, root: MaterialCardView) {
        if (tasks.size == 0) {
            // The current visibility is checked first so a transition starts only on a real
            // change. beginDelayedTransition records root's current layout and animates to the
            // layout after the visibility change, so it must run before the change.
            // MaterialCardView is a FrameLayout, so the cast to ViewGroup succeeds.
            if (recyclerView.visibility == View.VISIBLE) {
                // Animate a collapse
                TransitionManager.beginDelayedTransition(root as ViewGroup)
                recyclerView.visibility = View.GONE
            }
        } else {
            // INVISIBLE counts as not visible here too, so a list in that state is expanded with
            // the same animation.
            if (recyclerView.visibility != View.VISIBLE) {
                // Animate an expansion
                TransitionManager.beginDelayedTransition(root as ViewGroup)
                recyclerView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Queues the purge of long-deleted tasks as an asynchronous transaction.
     * executeTransactionAsync returns at once and runs the transaction on a background thread with
     * a Realm instance of its own, and use closes the instance opened here when the block ends.
     */
    fun purgeDeleted(context: Context) {
        LetsDo.defaultRealm.use { realm ->

            realm.executeTransactionAsync(RecyclerStuffTransaction(context))
        }
    }

    /**
     * Renumbers task positions synchronously inside a write transaction, and use closes the Realm
     * afterwards. If that Realm is already in a transaction the whole renumbering is skipped and
     * the call changes nothing, because starting a nested transaction throws
     * IllegalStateException.
     */
    fun repositionTasks(context: Context, tasks: RealmResults<Tasks>) {
        // Update the task position
        LetsDo.defaultRealm.use { realm ->
            if (!realm.isInTransaction) {
                realm.executeTransaction(RecyclerStuffResultsTransaction(tasks))
            }
        }
    }


    /**
     * Each contains is an exact, case-sensitive match against a whole list entry: either the
     * current language's none label from resources or one of seven fixed words. Example: [Keine,
     * Work] gives true, while [keine] gives false.
     */
    fun checkTranslatedNone(selectedFilters: List<String>, context: Context):Boolean {

        // True when "none" is selected in any of the supported languages
        return ((selectedFilters.contains(Ratings.resourses.getString(R.string.none)) ||
                selectedFilters.contains("بلا") ||
                selectedFilters.contains("无") ||
                selectedFilters.contains("Keine") ||
                selectedFilters.contains("कोई नहीं") ||
                selectedFilters.contains("Nessuno") ||
                selectedFilters.contains("Нет") || selectedFilters.contains("Ninguno")))
    }


    /**
     * Removes the none label in its resource form and in each fixed word, changing the caller's
     * list in place. remove drops only the first match, so a repeated entry survives once: [Keine,
     * Work, Keine] becomes [Work, Keine]. The remaining entries keep their order.
     */
    fun removeNone(selectedFilters: MutableList<String>, context: Context) {
        if (selectedFilters.contains(Ratings.resourses.getString(R.string.none))) {
            selectedFilters.remove(Ratings.resourses.getString(R.string.none))
        }
        if (selectedFilters.contains("بلا")) {
            selectedFilters.remove("بلا")
        }
        if (selectedFilters.contains("无")) {
            selectedFilters.remove("无")
        }
        if (selectedFilters.contains("Keine")) {
            selectedFilters.remove("Keine")
        }
        if (selectedFilters.contains("कोई नहीं")) {
            selectedFilters.remove("कोई नहीं")
        }
        if (selectedFilters.contains("Nessuno")) {
            selectedFilters.remove("Nessuno")
        }
        if (selectedFilters.contains("Нет")) {
            selectedFilters.remove("Нет")
        }
        if (selectedFilters.contains("Ninguno")) {
            selectedFilters.remove("Ninguno")
        }
    }
    /**
     * A list's touches: a release over empty space expands the quadrant. The event is left
     * unconsumed.
     */
    fun handleTouch(recyclerView: RecyclerView, v: View, e: MotionEvent): Boolean {
            // A release over empty space expands the quadrant
            if (e.action == MotionEvent.ACTION_UP && recyclerView.findChildViewUnder(e.x, e.y) == null) {
                // The list's resource id picks the quadrant key sent with ExpandQuadrant; a list
                // with any other id publishes nothing. Example: a release below the last row of
                // q3Recyclerview publishes ExpandQuadrant with "q3".
                when (recyclerView.id) {
                        R.id.q1Recyclerview -> {
                            RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q1", null, null))
                        }
                        R.id.q2Recyclerview -> {
                            RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q2", null, null))
                        }
                        R.id.q3Recyclerview -> {
                            RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q3", null, null))
                        }
                        R.id.q4Recyclerview -> {
                            RxBus.publish(MessageEvent(RxAction.ExpandQuadrant, "q4", null, null))
                        }
                    }

            }
        return false
    }

    /** The expanded list's touches: a release over empty space leaves the expanded view. */
    fun handleActivityTouch(recyclerView: RecyclerView, activity: AppCompatActivity, v: View, e: MotionEvent): Boolean {
            // A release over empty space leaves the expanded view
            if (e.action == MotionEvent.ACTION_UP && recyclerView.findChildViewUnder(e.x, e.y) == null) {
                // Going through onBackPressed, rather than finishing directly, lets any back
                // handling the activity adds apply to this release too.
                activity.onBackPressed()
            }
        return false
    }

    /** Raises the card (a list's header) only while the list is scrolled away from its top. */
    fun handleScroll(recyclerView: RecyclerView, card: MaterialCardView, v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // canScrollVertically(-1) is true when content lies above the visible area. Example: at
        // the very top it is false, so the elevation becomes 0 whether or not more rows lie below;
        // once scrolled down a little it is true and the card gets an elevation of 2 px.
        if(recyclerView.canScrollVertically(-1)) card.cardElevation = 2F
        else if(recyclerView.canScrollVertically(1)) card.cardElevation = 0F
        else card.cardElevation = 0F
    }

    /** The undo card follows the same rule: raised while the list under it is scrolled. */
    fun handleUndoScroll(recyclerView: RecyclerView, card: MaterialCardView, v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) =
        handleScroll(recyclerView, card, v, scrollX, scrollY, oldScrollX, oldScrollY)

    /** purgeDeleted's transaction: tasks deleted over 20 days ago go, with their reminders and children. */
    fun executeWithContext(context: Context, realm: Realm) {
        // The cutoff is 20 days before the current moment at the same time of day, with Calendar
        // carrying across month and year ends. Example: run at 14:00 on the 25th of a month, it
        // gives the 5th at 14:00; a task deleted at 13:59 on the 5th is purged, one deleted at
        // 14:01 stays.
        val today = Calendar.getInstance()
        today.add(Calendar.DAY_OF_YEAR, -20)
        val purge = (today.time)

        // Only tasks already marked deleted whose date_deleted lies before the cutoff; findAll
        // loads them all before the loop starts.
        val deleted: RealmResults<Tasks> = realm.where(Tasks::class.java)
                .equalTo("deleted", true)
                .lessThan("date_deleted", purge)
                .findAll()

        val size = deleted.size
        // Reminders and child objects are handled before the tasks themselves are removed. Once
        // deleteAllFromRealm runs on the results, the task objects are invalid and their lists and
        // fields can no longer be read.
        for (i in 0 until size) {
            // Only tasks with a first reminder get cancelRemind, called with the task text, the
            // quadrant and the notification id widened to Long. A null task or quadrant on such a
            // task throws here, before anything is deleted.
            if(deleted[i]!!.first_reminder != null) {
                LetsDo.cancelRemind(context, deleted[i]!!.task!!, deleted[i]!!.quadrant!!, deleted[i]!!.notification_id.toLong())
            }

            if (deleted[i]!!.attachments != null) {
                val attachments = deleted[i]!!.attachments!!
                // deleteAllFromRealm on the list deletes the attachment objects themselves from
                // the Realm, not just the links, so no attachment is left behind without its task.
                attachments.deleteAllFromRealm()
            }

            if (deleted[i]!!.subTasks != null) {
                val subTasks = deleted[i]!!.subTasks!!
                // Subtasks are removed the same way, as objects and not only as links.
                subTasks.deleteAllFromRealm()
            }
        }

        // Deletes every matched task in one call. It must run inside a write transaction on this
        // Realm, since deleteAllFromRealm throws outside one.
        deleted.deleteAllFromRealm()

    }

    /** repositionTasks' transaction: each task's index in the results becomes its position. */
    fun executeWithResults(results: RealmResults<Tasks>, realm: Realm) {
        // Positions become 0-based and contiguous in the order of results. Example: results
        // ordered [C, A, B] give C=0, A=1, B=2, whatever numbers they held before. This must run
        // inside a write transaction on the Realm that owns results, since setting a managed field
        // outside one throws.
        val size = results.size
        for (i in 0 until size) {
            results[i]!!.position = i
        }
    }

}
