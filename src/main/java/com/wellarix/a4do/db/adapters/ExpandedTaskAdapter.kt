/*
 * Binds a live Realm collection of Tasks to expanded task rows that are all coloured with one
 * quadrant palette. onCreateViewHolder inflates the row and MyViewHolder caches its views, and
 * onBindViewHolder fills them in: quadrant colours, task text, and a set of chips (due date,
 * alarm, repeat, notes, subtasks, attachments, filter) that are shown or hidden by the task's
 * fields. A long press publishes CloseBackgrounds on RxBus and 200 ms later shrinks the card and
 * starts a drag with the row view as local state. The longPressActive flag links that delayed
 * callback to onTouch, which restores the row's alpha when the finger lifts.
 */
package com.wellarix.a4do.db.adapters

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.gradientLayout.GradientLinearLayout
import com.wellarix.a4do.modules.realmAdapter.RealmRecyclerViewAdapter
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox

import dev.jorgecastillo.androidcolorx.library.contrasting
import dev.jorgecastillo.androidcolorx.library.darken

import io.realm.OrderedRealmCollection

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

import org.ocpsoft.prettytime.PrettyTime

/**
 * The adapter itself is the long-click and touch listener for every row, so longPressActive
 * belongs to the adapter and not to a single row; only one drag can be tracked at a time.
 */
@SuppressLint("ClickableViewAccessibility")
class ExpandedTaskAdapter(
    private val activity: FragmentActivity,
    private val context: Context,
    data: OrderedRealmCollection<Tasks>,
    private val quadrant: String,

    ) : RealmRecyclerViewAdapter<Tasks, ExpandedTaskAdapter.MyViewHolder>(data, true, true),
    View.OnLongClickListener, View.OnTouchListener {

    init {
        // Without stable ids, RecyclerView matches rows by adapter position only.
        setHasStableIds(false)
    }

    /**
     * The medium localized style follows the device locale captured when the adapter is built.
     */
    var dateFormatter = DateTimeFormatter.ofLocalizedDate(
        FormatStyle.MEDIUM
    )
    /**
     * For 14:05 this gives "14:05", while the 12-hour pattern below gives "2:05 PM".
     */
    var twentyfourhrtimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    var twelvehrtimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
    /**
     * Set to true inside the delayed long-click callback and cleared by onTouch on ACTION_UP.
     */
    private var longPressActive: Boolean = false
    /**
     * Declared without an initializer, so the init block that follows must assign it.
     */
    val expandedDragInstance: ExpandedDragListener

    init {
        expandedDragInstance = ExpandedDragListener()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_layout_expandedtask, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getItem can return null, and the task!! below then throws, so every bound position must
        // hold a task.
        val task = getItem(position) // Get the task from latest database data
        holder.data = task

        holder.task.text = (task!!.task)


        // Setting the position in the view to match the position in the database
        holder.root.tag = position
        // The tag holds the position as of this bind and is only refreshed when the row is bound
        // again.
        holder.root.setOnLongClickListener(this)
        // Each bind attaches new ExpandedDragListener instances to the root, the top line and the
        // task text, so a drop over any of the three reaches a listener.
        holder.root.setOnDragListener(ExpandedDragListener())
        holder.topIndicatorLine.setOnDragListener(ExpandedDragListener())
        holder.task.setOnDragListener(ExpandedDragListener())
        // Forwarding to the root means onLongClick always receives the root view, which holds the
        // rowFG and rowBG children it looks up.
        holder.task.setOnLongClickListener {
            holder.root.performLongClick()
        }

        // Both start at 0, but every branch of the when below assigns them before use.
        var thisBackgroundColor = 0
        var thisColor = 0

        // Any quadrant string other than q1, q2 or q3 takes the q4 palette, so "q4" and an
        // unexpected value such as "" look the same.
        when (quadrant) {
            "q1" -> {
                thisColor = LetsDo.getQuadrantTextColor("q1", context)
                thisBackgroundColor = LetsDo.getQuadrantBackColorInt("q1", context)
                // The gradient first shows the background colour and then switches to the text
                // colour in a callback posted 200 ms later on the main looper. The callback holds
                // the holder, so it acts on whatever task the row shows when it runs.
                holder.rowBgGradient.setStartColor(thisBackgroundColor)
                holder.rowBgGradient.setEndColor(thisBackgroundColor)
                holder.rowForeground.setStrokeColor(thisColor)
                Handler(Looper.getMainLooper()).postDelayed({
                    holder.rowBgGradient.setStartColor(thisColor)
                    holder.rowBgGradient.setEndColor(thisColor)
                }, 200)
            }

            "q2" -> {
                thisColor = LetsDo.getQuadrantTextColor("q2", context)
                thisBackgroundColor = LetsDo.getQuadrantBackColorInt("q2", context)
                holder.rowBgGradient.setStartColor(thisBackgroundColor)
                holder.rowBgGradient.setEndColor(thisBackgroundColor)
                holder.rowForeground.setStrokeColor(thisColor)
                Handler(Looper.getMainLooper()).postDelayed({
                    holder.rowBgGradient.setStartColor(thisColor)
                    holder.rowBgGradient.setEndColor(thisColor)
                }, 200)
            }

            "q3" -> {
                thisColor = LetsDo.getQuadrantTextColor("q3", context)
                thisBackgroundColor = LetsDo.getQuadrantBackColorInt("q3", context)
                holder.rowBgGradient.setStartColor(thisBackgroundColor)
                holder.rowBgGradient.setEndColor(thisBackgroundColor)
                holder.rowForeground.setStrokeColor(thisColor)
                Handler(Looper.getMainLooper()).postDelayed({
                    holder.rowBgGradient.setStartColor(thisColor)
                    holder.rowBgGradient.setEndColor(thisColor)
                }, 200)
            }

            else -> {
                thisColor = LetsDo.getQuadrantTextColor("q4", context)
                thisBackgroundColor = LetsDo.getQuadrantBackColorInt("q4", context)
                holder.rowBgGradient.setStartColor(thisBackgroundColor)
                holder.rowBgGradient.setEndColor(thisBackgroundColor)
                holder.rowForeground.setStrokeColor(thisColor)
                Handler(Looper.getMainLooper()).postDelayed({
                    holder.rowBgGradient.setStartColor(thisColor)
                    holder.rowBgGradient.setEndColor(thisColor)
                }, 200)
            }
        }

        // The task text takes the colour that contrasts with the quadrant background, so it stays
        // readable on both light and dark palettes.
        holder.task.setTextColor(
            AlphaUtil.colorState(
                thisBackgroundColor.contrasting()
            )
        )

        // Every chip gets the same background darkened slightly, with text contrasting against
        // that darker shade (see colorCardViews).
        colorCardViews(holder.dueCardView, thisBackgroundColor, holder.dueText)
        colorCardViews(holder.alarmCardView, thisBackgroundColor, holder.alarmText)
        colorCardViews(holder.subtaskCardView, thisBackgroundColor, holder.subtaskText)
        colorCardViews(holder.repeatCardView, thisBackgroundColor, holder.repeatText)
        colorCardViews(holder.attachmentCardView, thisBackgroundColor, holder.attachmentText)
        colorCardViews(holder.filterCardView, thisBackgroundColor, holder.filterTextView)
        colorCardViews(holder.notesCardView, thisBackgroundColor, holder.notesText)




        // The indicator line uses the quadrant text colour. The three background icons are tinted
        // with SRC_IN, so only their shape keeps the colour that contrasts with it.
        holder.topIndicatorLine.setBackgroundColor(thisColor)
        holder.rowForeground.setCardBackgroundColor(thisBackgroundColor)
        holder.bgDoneIcon.setColorFilter(
            thisColor.contrasting(), android.graphics.PorterDuff.Mode.SRC_IN
        )
        holder.bgEditIcon.setColorFilter(
            thisColor.contrasting(), android.graphics.PorterDuff.Mode.SRC_IN
        )

        holder.bgDeleteIcon.setColorFilter(
            thisColor.contrasting(), android.graphics.PorterDuff.Mode.SRC_IN
        )
        // Every entry in the tint list, including the empty fallback state, maps to thisColor, so
        // the checkbox has one colour in every state.
        if (Prefs.showCheckbox) {
            val states = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(
                        android.R.attr.state_focused,
                        android.R.attr.state_pressed
                    ),
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_active),
                    intArrayOf()
                ),
                intArrayOf(
                    thisColor,
                    thisColor,
                    thisColor,
                    thisColor,
                    thisColor,
                    thisColor
                )
            )
            holder.checkBox.buttonTintList = states
            holder.checkBoxFrame.visibility = View.VISIBLE
        } else {
            holder.checkBoxFrame.visibility = View.GONE
        }
        // has_date is a nullable Boolean and null counts as false. When it is true, due_date must
        // be non-null, or the !! throws.
        if (task.has_date != null && task.has_date!!) {
            holder.dueCardView.visibility = View.VISIBLE
            val cal = LetsDo.dateToCalendar(task.due_date!!)

            // With relative dates, a task with a picked time goes straight to PrettyTime, while a
            // date-only task uses LetsDo.getAppropriatePrettyTime.
            if (Prefs.useRelevantDate) {
                if (task.time_picked) {
                    holder.dueText.text = Ratings.resourses.getString(
                        R.string.due_in,
                        PrettyTime().format(task.due_date)
                    )

                } else {
                    holder.dueText.text = Ratings.resourses.getString(
                        R.string.due_in,
                        LetsDo.getAppropriatePrettyTime(task.due_date!!)
                    )
                }
            } else {
                // Converting the calendar fields to a LocalDate lets the localized medium
                // formatter render it; for example, calendar month 11 becomes LocalDate month 12.
                val localdate = LocalDate.of(
                    cal.year,
                    cal.month + 1,  // month is 0-indexed
                    cal.dayOfMonth
                )
                holder.dueText.text =
                    Ratings.resourses.getString(R.string.due_in, localdate.format(dateFormatter))
            }


        } else {
            holder.dueCardView.visibility = View.GONE
        }

        // The chip is shown whenever repeat_string is set, but its text comes from repeat_summary.
        if (task.repeat_string != null) {
            holder.repeatCardView.visibility = View.VISIBLE
            holder.repeatText.text =
                Ratings.resourses.getString(R.string.repeats, task.repeat_summary)

        } else {
            holder.repeatCardView.visibility = View.GONE
        }

        // A note made only of whitespace counts as absent and hides the chip, just as null does.
        if (task.note != null) {
            if (!task.note!!.isBlank()) {
                holder.notesText.text =
                    Ratings.resourses.getString(R.string.note_present)
                holder.notesCardView.visibility = View.VISIBLE
            } else {
                holder.notesCardView.visibility = View.GONE
            }
        } else {
            holder.notesCardView.visibility = View.GONE
        }

        // A completed task gets strike-through, 40% opacity and a checked box, and its icons
        // holder is hidden.
        if (task.complete) {
            holder.task.paintFlags = holder.task.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG // Add your flags to the existing flags to avoid losing any existing flags.
            holder.task.alpha = 0.4f
            holder.checkBox.isChecked = true
            holder.iconsHolder.visibility = View.GONE

        } else {
            // Assigning only ANTI_ALIAS_FLAG clears any strike-through left on a recycled view by
            // an earlier completed task.
            holder.task.paintFlags = Paint.ANTI_ALIAS_FLAG
            holder.task.alpha = 1f
            holder.checkBox.isChecked = false
            holder.iconsHolder.visibility = View.VISIBLE

        }

        //If the task has a reminder

        if (task.first_reminder != null) {
            holder.alarmCardView.visibility = View.VISIBLE

            // The alarm chip is shown because first_reminder is set, but the time it shows comes
            // from due_date, which must then be non-null for the two !! to pass. show24Hrs chooses
            // between the two formatters.
            if (Prefs.show24Hrs) {
                holder.alarmText.text = Ratings.resourses.getString(
                    R.string.alarm_set_for,
                    LetsDo.dateToLocalDateTime(task.due_date!!)!!.format(twentyfourhrtimeFormatter)
                )
            } else {
                holder.alarmText.text =
                    Ratings.resourses.getString(
                        R.string.alarm_set_for,
                        LetsDo.dateToLocalDateTime(task.due_date!!)!!.format(twelvehrtimeFormatter)
                    )
            }

        } else {
            holder.alarmCardView.visibility = View.GONE
        }



        // A null or empty subtask list hides the chip. Otherwise the size both chooses the plural
        // form and fills the format argument, so 3 subtasks pick the "other" form with 3 in the
        // text.
        if (task.subTasks != null) {
            if (task.subTasks!!.isNotEmpty()) {
                holder.subtaskCardView.visibility = View.VISIBLE
                holder.subtaskText.text =
                    activity.resources.getQuantityString(
                        R.plurals.has_subs,
                        task.subTasks?.size!!,
                        task.subTasks?.size!!
                    )
            } else {
                holder.subtaskCardView.visibility = View.GONE
            }
        } else {
            holder.subtaskCardView.visibility = View.GONE
        }

        // Attachments follow the same rule as subtasks: shown only when the list is non-null and
        // non-empty, with the count passed twice to getQuantityString.
        if (task.attachments != null) {
            if (task.attachments!!.isNotEmpty()) {
                holder.attachmentCardView.visibility = View.VISIBLE
                holder.attachmentText.text =
                    activity.resources.getQuantityString(
                        R.plurals.has_attachments,
                        task.attachments?.size!!,
                        task.attachments?.size!!
                    )
            } else {
                holder.attachmentCardView.visibility = View.GONE
            }
        } else {
            holder.attachmentCardView.visibility = View.GONE
        }

        val filter = task.filter
        val filterText = task.filter
        // The filter chip is shown only when the filter differs from the localized "none" string
        // and is non-null and not blank; every other path hides it.
        if (task.filter != Ratings.appContext.getString(R.string.none)) {
            if (filter != null) {
                if (filterText != null) {
                    if (filterText.isNotBlank()) {
                        if (filterText.isNotEmpty()) {
                            holder.filterCardView.visibility = View.VISIBLE
                            holder.filterTextView.text = task.filter
                        } else {
                            holder.filterCardView.visibility = View.GONE
                        }
                    } else {
                        holder.filterCardView.visibility = View.GONE
                    }
                } else {
                    holder.filterCardView.visibility = View.GONE
                }
            } else {
                holder.filterCardView.visibility = View.GONE
            }
        } else {
            holder.filterCardView.visibility = View.GONE
        }

        // The shimmer marks a task whose stored quadrant differs from the quadrant this adapter
        // displays.
        if (task.quadrant != quadrant) {
            holder.advanced.visibility = View.VISIBLE
        } else {
            holder.advanced.visibility = View.GONE

        }


    }


    /**
     * Each read copies the current collection into a new Kotlin mutable list, so changes to the
     * returned list leave the Realm data untouched. It throws if data is null.
     */
    val list: MutableList<Tasks?>
        get() = data!!.toMutableList()

    /**
     * The view lookups run once per inflated row and are reused on every rebind; data holds the
     * task bound last.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var task: TextView = view.findViewById(R.id.task)
        var data: Tasks? = null
        var root: ConstraintLayout = view.findViewById(R.id.background)
        var rowBgGradient: GradientLinearLayout = view.findViewById(R.id.backRowGradient)
        var checkBox: MaterialCheckBox = view.findViewById(R.id.checkBox)
        var checkBoxFrame: ConstraintLayout = view.findViewById(R.id.checkBox_frame)
        var iconsHolder: FlexboxLayout = view.findViewById(R.id.icons_holder)
        var dueCardView: MaterialCardView = view.findViewById(R.id.dueCardView)
        var repeatCardView: MaterialCardView = view.findViewById(R.id.repeatCardView)
        var alarmCardView: MaterialCardView = view.findViewById(R.id.alarmCardView)
        var filterCardView: MaterialCardView = view.findViewById(R.id.filterCardView)
        var subtaskCardView: MaterialCardView = view.findViewById(R.id.subtaskCardView)
        var attachmentCardView: MaterialCardView = view.findViewById(R.id.attachmentCardView)
        var notesCardView: MaterialCardView = view.findViewById(R.id.notesCardView)
        var dueText: TextView = view.findViewById(R.id.dueText)
        var repeatText: TextView = view.findViewById(R.id.repeatText)
        var alarmText: TextView = view.findViewById(R.id.alarmText)
        var subtaskText: TextView = view.findViewById(R.id.subtaskText)
        var attachmentText: TextView = view.findViewById(R.id.attachmentText)
        var filterTextView: TextView = view.findViewById(R.id.filterText)
        var notesText: TextView = view.findViewById(R.id.notesText)
        var advanced: ShimmerFrameLayout = view.findViewById(R.id.advanced)
        var rowForeground: MaterialCardView = view.findViewById(R.id.rowFG)
        var topIndicatorLine: View = view.findViewById(R.id.top_indicator_line)
        var bgDoneIcon: ImageView = view.findViewById(R.id.done_button)
        var bgEditIcon: ImageView = view.findViewById(R.id.edit_button)
        var bgDeleteIcon: ImageView = view.findViewById(R.id.delete_button)


    }

    /**
     * Returning true consumes the long press at once. The visual changes and the drag start 200 ms
     * later, after CloseBackgrounds has been published.
     */
    override fun onLongClick(v: View): Boolean {
        RxBus.publish(
            MessageEvent(
                RxAction.CloseBackgrounds, null, null, null
            )
        )
        Handler(Looper.getMainLooper()).postDelayed({

            val rowForeground: MaterialCardView = v.findViewById(R.id.rowFG)
            // The background layer behind the card is hidden, and the card is shrunk to 80% with a
            // 2 px stroke and a raised elevation while it is dragged.
            v.findViewById<ConstraintLayout>(R.id.rowBG).alpha = 0f
            rowForeground.strokeWidth = 2
            rowForeground.scaleX = 0.8f
            rowForeground.scaleY = 0.8f
            rowForeground.elevation = 2f
            // The clip data is empty; the dragged row travels as the local state argument, v.
            val data = ClipData.newPlainText("", "")
            val shadowBuilder = View.DragShadowBuilder(v)
            // The shadow builder's view is v itself, so this hides the row being dragged.
            shadowBuilder.view.visibility = View.INVISIBLE
            v.startDragAndDrop(data, shadowBuilder, v, 0)
            longPressActive = true
            // The row is also made fully transparent; onTouch sets alpha back to 1 on ACTION_UP
            // while longPressActive is true.
            v.alpha = 0f
        }, 200)





        return true
    }

    /**
     * The thisColor parameter receives the quadrant background. The card background is that colour
     * darkened by 0.05 and wrapped as a colour state list, and the text contrasts with the same
     * darkened shade.
     */
    private fun colorCardViews(view: MaterialCardView, thisColor: Int, text: TextView) {
        view.setCardBackgroundColor(AlphaUtil.colorState(thisColor.darken(0.05f)))
        text.setTextColor(thisColor.darken(0.05f).contrasting())

    }

    /**
     * The alpha is reset only when the gesture ends and a long press is active. The method returns
     * true for every event it receives, so it consumes them, and a null event throws at the !!.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (motionEvent!!.action == MotionEvent.ACTION_UP && longPressActive) {
            view!!.alpha = 1f
            longPressActive = false
        }

        return true
    }


}
