/*
 * Binds the tasks of a Realm collection into the rows of one quadrant list, colors each row for
 * the quadrant given by the id of the RecyclerView it serves, shows small badge cards from the
 * task's fields, and starts a drag-and-drop on long press. onCreateViewHolder inflates the row
 * layout and MyViewHolder looks up its child views once, after which onBindViewHolder fills and
 * colors them for each position. A long press on the row root, or on the task text, which forwards
 * to it, publishes a CloseBackgrounds event and 200 ms later shrinks and hides the row and starts
 * a system drag, setting longPressActive. onTouch reads and clears that flag on ACTION_UP to make
 * the row visible again, so the flag is state shared between the two listener callbacks.
 */
package com.wellarix.a4do.db.adapters

import android.annotation.SuppressLint
import android.content.ClipData
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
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
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import dev.jorgecastillo.androidcolorx.library.contrasting
import dev.jorgecastillo.androidcolorx.library.darken
import io.realm.OrderedRealmCollection
import timber.log.Timber

/**
 * recyclerView is kept only so its id can be read at bind time; that id alone decides which
 * quadrant's colors and code name a row gets.
 */
class SumTaskAdapter(data: OrderedRealmCollection<Tasks>, private val recyclerView: RecyclerView) :
    RealmRecyclerViewAdapter<Tasks, SumTaskAdapter.MyViewHolder>(data, true, true),
    View.OnLongClickListener,
    View.OnTouchListener {
    init {
        // With unstable ids declared, RecyclerView does not use getItemId to match old and new
        // rows when the data changes.
        setHasStableIds(false)
    }

    /**
     * Holds the looked-up child views of one inflated row, so each findViewById runs once per row
     * rather than on every bind.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var task: TextView
        var root: ConstraintLayout
        var rowForeground: MaterialCardView
        var rowBgGradient: GradientLinearLayout
        var checkBox: MaterialCheckBox
        var checkBoxFrame: ConstraintLayout
        var iconsHolder: LinearLayout
        var topIndicatorLine: View
        var bottomIndicatorLine: View
        var dueCardView: MaterialCardView
        var alarmCardView: MaterialCardView
        var subTaskCardView: MaterialCardView
        var repeatCardView: MaterialCardView
        var attachmentCardView: MaterialCardView
        var filterCardView: MaterialCardView
        var notesCardView: MaterialCardView
        var dueIcon: ImageView
        var alarmIcon: ImageView
        var subtaskIcon: ImageView
        var repeatIcon: ImageView
        var attachmentIcon: ImageView
        var filterIcon: ImageView
        var notesIcon: ImageView
        var advanced: ShimmerFrameLayout
        var bgDoneIcon: ImageView
        var bgEditIcon: ImageView
        var bgDeleteIcon: ImageView
        /**
         * Null until the first bind, then replaced with the task of each position the holder is
         * bound to.
         */
        var data: Tasks? = null

        init {
            task = view.findViewById(R.id.task)
            root = view.findViewById(R.id.background)
            rowForeground = view.findViewById(R.id.rowFG)
            rowBgGradient = view.findViewById(R.id.backRowGradient)
            checkBox = view.findViewById(R.id.checkBox)
            checkBoxFrame = view.findViewById(R.id.checkBox_frame)
            iconsHolder = view.findViewById(R.id.icons_holder)
            topIndicatorLine = view.findViewById(R.id.top_indicator_line)
            bottomIndicatorLine = view.findViewById(R.id.bottom_indicator_line)
            dueCardView = view.findViewById(R.id.dueCardView)
            alarmCardView = view.findViewById(R.id.alarmCardView)
            subTaskCardView = view.findViewById(R.id.subtaskCardView)
            repeatCardView = view.findViewById(R.id.repeatCardView)
            attachmentCardView = view.findViewById(R.id.attachmentCardView)
            filterCardView = view.findViewById(R.id.filterCardView)
            notesCardView = view.findViewById(R.id.notesCardView)
            dueIcon = view.findViewById(R.id.dueIcon)
            alarmIcon = view.findViewById(R.id.alarmIcon)
            subtaskIcon = view.findViewById(R.id.subtaskIcon)
            repeatIcon = view.findViewById(R.id.repeatIcon)
            attachmentIcon = view.findViewById(R.id.attachmentIcon)
            filterIcon = view.findViewById(R.id.filterIcon)
            notesIcon = view.findViewById(R.id.notesIcon)
            advanced = view.findViewById(R.id.advanced)
            bgDoneIcon = view.findViewById(R.id.done_button)
            bgEditIcon = view.findViewById(R.id.edit_button)
            bgDeleteIcon = view.findViewById(R.id.delete_button)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned view to the parent
        // itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_layout_sumtask, parent, false)
        return MyViewHolder(itemView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The item at this position must exist; a null item throws at the !! on the next line but
        // one.
        val item: Tasks? = getItem(position)
        holder.data = item
        holder.task.text = item!!.task
        // The tag holds the position as it was when this row was last bound.
        holder.root.tag = position

        // Listeners are set again on every bind, with a new DragListener for each of the five
        // views each time.
        holder.root.setOnLongClickListener(this)
        holder.root.setOnDragListener(DragListener())
        holder.topIndicatorLine.setOnDragListener(DragListener())
        holder.bottomIndicatorLine.setOnDragListener(DragListener())
        holder.rowForeground.setOnDragListener(DragListener())
        holder.task.setOnDragListener(DragListener())
        // Forwarding the text's long press to the root means onLongClick always gets the root
        // view, where the rowFG and rowBG lookups succeed.
        holder.task.setOnLongClickListener(View.OnLongClickListener { holder.root.performLongClick() })

        var thisColor = 0
        var backColor = 0
        // Starts as q4 so that a list whose id matches none of the first three quadrant ids is
        // colored and compared as q4.
        var quadrantCodeName = "q4"
        // Each branch starts the row gradient in the back color and switches it to the text color shortly after
        if (recyclerView.id == R.id.q1Recyclerview) {
            thisColor = LetsDo.getQuadrantTextColor("q1", recyclerView.context)
            backColor = LetsDo.getQuadrantBackColorInt("q1", recyclerView.context)
            quadrantCodeName = "q1"
            holder.rowBgGradient.setStartColor(backColor)
            holder.rowBgGradient.setEndColor(backColor)
            holder.rowForeground.strokeColor = Prefs.q1LightTextColor
            // The color is copied into a local val so the delayed lambda keeps the value of this
            // bind.
            val finalThisColor12 = thisColor
            Handler(Looper.getMainLooper()).postDelayed({
                holder.rowBgGradient.setStartColor(finalThisColor12)
                holder.rowBgGradient.setEndColor(finalThisColor12)
            }, 200)
        } else if (recyclerView.id == R.id.q2Recyclerview) {
            thisColor = LetsDo.getQuadrantTextColor("q2", recyclerView.context)
            backColor = LetsDo.getQuadrantBackColorInt("q2", recyclerView.context)
            quadrantCodeName = "q2"
            holder.rowBgGradient.setStartColor(backColor)
            holder.rowBgGradient.setEndColor(backColor)
            holder.rowForeground.strokeColor = Prefs.q2LightTextColor
            val finalThisColor13 = thisColor
            Handler(Looper.getMainLooper()).postDelayed({
                holder.rowBgGradient.setStartColor(finalThisColor13)
                holder.rowBgGradient.setEndColor(finalThisColor13)
            }, 200)
        } else if (recyclerView.id == R.id.q3Recyclerview) {
            thisColor = LetsDo.getQuadrantTextColor("q3", recyclerView.context)
            backColor = LetsDo.getQuadrantBackColorInt("q3", recyclerView.context)
            quadrantCodeName = "q3"
            holder.rowBgGradient.setStartColor(backColor)
            holder.rowBgGradient.setEndColor(backColor)
            holder.rowForeground.strokeColor = Prefs.q3LightTextColor
            val finalThisColor1 = thisColor
            Handler(Looper.getMainLooper()).postDelayed({
                holder.rowBgGradient.setStartColor(finalThisColor1)
                holder.rowBgGradient.setEndColor(finalThisColor1)
            }, 200)
        } else {
            thisColor = LetsDo.getQuadrantTextColor("q4", recyclerView.context)
            backColor = LetsDo.getQuadrantBackColorInt("q4", recyclerView.context)
            quadrantCodeName = "q4"
            holder.rowBgGradient.setStartColor(backColor)
            holder.rowBgGradient.setEndColor(backColor)
            holder.rowForeground.strokeColor = Prefs.q4LightTextColor
            val finalThisColor = thisColor
            Handler(Looper.getMainLooper()).postDelayed({
                holder.rowBgGradient.setStartColor(finalThisColor)
                holder.rowBgGradient.setEndColor(finalThisColor)
            }, 200)
        }

        // The text color is derived from the back color, so text stays readable whatever the
        // quadrant's back color is.
        holder.task.setTextColor(AlphaUtil.colorState(backColor.contrasting()))
        holder.rowForeground.setCardBackgroundColor(backColor)
        // All seven badge cards get the same darkened back color and contrasting icon tint from
        // colorCardViews.
        colorCardViews(holder.dueCardView, backColor, holder.dueIcon)
        colorCardViews(holder.alarmCardView, backColor, holder.alarmIcon)
        colorCardViews(holder.subTaskCardView, backColor, holder.subtaskIcon)
        colorCardViews(holder.repeatCardView, backColor, holder.repeatIcon)
        colorCardViews(holder.attachmentCardView, backColor, holder.attachmentIcon)
        colorCardViews(holder.filterCardView, backColor, holder.filterIcon)
        colorCardViews(holder.notesCardView, backColor, holder.notesIcon)
        holder.topIndicatorLine.setBackgroundColor(thisColor)
        holder.bottomIndicatorLine.setBackgroundColor(thisColor)
        // The done, edit and delete icons behind the row are tinted against thisColor, the color
        // the row gradient switches to after the delay.
        holder.bgDoneIcon.setColorFilter(thisColor.contrasting(), PorterDuff.Mode.SRC_IN)
        holder.bgEditIcon.setColorFilter(thisColor.contrasting(), PorterDuff.Mode.SRC_IN)
        holder.bgDeleteIcon.setColorFilter(thisColor.contrasting(), PorterDuff.Mode.SRC_IN)

        // The checkbox tint follows the quadrant text color; with the preference off, its whole
        // frame is removed from layout.
        if (Prefs.showCheckbox) {
            val colorState = AlphaUtil.colorState(thisColor)
            holder.checkBox.buttonTintList = colorState
            holder.checkBoxFrame.visibility = View.VISIBLE
        } else {
            holder.checkBoxFrame.visibility = View.GONE
        }
        // A task without a date hides due, alarm and repeat, but alarm and repeat are decided
        // again below, so a dateless task with a repeat_string or a first_reminder still shows
        // those cards.
        if (item.has_date == null || item.has_date == false) {
            holder.dueCardView.visibility = View.GONE
            holder.alarmCardView.visibility = View.GONE
            holder.repeatCardView.visibility = View.GONE
        } else {
            holder.dueCardView.visibility = View.VISIBLE
        }
        if (item.repeat_string != null) {
            holder.repeatCardView.visibility = View.VISIBLE
        } else {
            holder.repeatCardView.visibility = View.GONE
        }
        // The strike-through is added to the existing flags when the task is complete; when it is
        // not, the flags are reset to anti-aliasing only, which clears a strike-through left from
        // an earlier bind of this recycled row.
        if (item.complete) {
            holder.task.paintFlags = holder.task.paintFlags or (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            holder.task.alpha = 0.4f
            holder.checkBox.isChecked = true
            // A completed task hides its whole badge row, whatever visibility the checks above set
            // on the single cards.
            holder.iconsHolder.visibility = View.GONE
        } else {
            holder.task.paintFlags = Paint.ANTI_ALIAS_FLAG
            holder.task.alpha = 1.0f
            holder.checkBox.isChecked = false
            holder.iconsHolder.visibility = View.VISIBLE
        }
        if (item.first_reminder != null) {
            holder.alarmCardView.visibility = View.VISIBLE
        } else {
            holder.alarmCardView.visibility = View.GONE
        }
        // The subtask badge shows only for a non-null, non-empty list; null and empty both hide
        // it.
        if (item.subTasks != null) {
            if (!item.subTasks!!.isEmpty()) {
                holder.subTaskCardView.visibility = View.VISIBLE
            } else {
                holder.subTaskCardView.visibility = View.GONE
            }
        } else {
            holder.subTaskCardView.visibility = View.GONE
        }
        if (item.attachments != null) {
            if (!item.attachments!!.isEmpty()) {
                holder.attachmentCardView.visibility = View.VISIBLE
            } else {
                holder.attachmentCardView.visibility = View.GONE
            }
        } else {
            holder.attachmentCardView.visibility = View.GONE
        }
        // The filter is compared case-insensitively with the localized none string, so any other
        // value, including an empty one, shows the filter badge.
        if (item.filter.equals(Ratings.appContext
                .getString(R.string.none), true)
        ) {
            holder.filterCardView.visibility = View.GONE
        } else {
            holder.filterCardView.visibility = View.VISIBLE
        }
        if (item.note.isNullOrBlank()) {
            holder.notesCardView.visibility = View.GONE
        } else {
            holder.notesCardView.visibility = View.VISIBLE
        }
        // The shimmer marks a task whose stored quadrant differs from the list showing it, e.g. a
        // task with quadrant "q1" bound in the q3 list shows it, while the same task in the q1
        // list hides it.
        if (item.quadrant != quadrantCodeName) {
            holder.advanced.visibility = View.VISIBLE
        } else {
            holder.advanced.visibility = View.GONE
        }
    }

    /**
     * Returns true at once so the press is consumed; the drag setup runs on the main looper 200 ms
     * later, after the CloseBackgrounds event has been published.
     */
    override fun onLongClick(view: View): Boolean {
        RxBus.publish(MessageEvent(RxAction.CloseBackgrounds, null, null, null))
        Handler(Looper.getMainLooper()).postDelayed({
            val rowFGElev = view.findViewById<MaterialCardView>(R.id.rowFG)
            val rowBGAlpha = view.findViewById<ConstraintLayout>(R.id.rowBG)
            // The background row is made transparent and the foreground card shrunk to 80% with a
            // 2 px stroke, so the row looks lifted while it is dragged.
            rowBGAlpha.alpha = 0f
            rowFGElev.strokeWidth = 2
            rowFGElev.scaleX = 0.8f
            rowFGElev.scaleY = 0.8f
            rowFGElev.elevation = 2f
            // The clip carries empty text; the dragged row view itself is passed as the local
            // state, so drag listeners in this process can get at it.
            val data = ClipData.newPlainText("", "")
            val shadowBuilder = View.DragShadowBuilder(view)
            shadowBuilder.view.visibility = View.INVISIBLE
            view.startDragAndDrop(data, shadowBuilder, view, 0)
            // The flag and the zero alpha are undone together in onTouch on the next ACTION_UP.
            longPressActive = true
            view.alpha = 0f
        }, 200)
        return true
    }

    /**
     * The card background is the back color darkened by 0.05, and the icon is tinted with the
     * color that contrasts with that darker shade, then drawn at 70% alpha.
     */
    private fun colorCardViews(cv: MaterialCardView, backColor: Int, imageView: ImageView) {
        cv.setCardBackgroundColor(AlphaUtil.colorState(backColor.darken(0.05f)))

        val colorState = AlphaUtil.colorState(backColor.darken(0.05f).contrasting())
        imageView.imageTintList = colorState
        imageView.alpha = 0.7f
    }

    /**
     * Each read copies the current collection into a new list, so later changes to the Realm data
     * do not show up in a list already taken; a null collection throws at the !!.
     */
    val list: List<Tasks>
        get() = data!!.toMutableList()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        Timber.e("OnTouch called")
        if (motionEvent!!.action == MotionEvent.ACTION_UP) {
            Timber.e("MotionEvent.Action_UP")
            if (longPressActive) {
                view!!.alpha = 1.0f
                longPressActive = false
            }
        }
        return true
    }

    /**
     * Set in the delayed runnable of onLongClick and cleared in onTouch.
     */
    private var longPressActive = false
    /**
     * A single DragListener exposed for use outside the adapter, separate from the new instances
     * attached to each row in onBindViewHolder.
     */
    val dragInstance: DragListener = DragListener()

}
