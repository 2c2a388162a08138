/*
 * Displays a mutable list of SubTasks as cards in a RecyclerView. Each card has a completion
 * checkbox that is saved through an asynchronous Realm transaction, a popup menu to edit or delete
 * the item, and long-press dragging. Each row's drag listener receives this adapter's list, so
 * reordering there and edits or deletes here work from the same list object. A long press shrinks
 * and hides the card to start a drag, and dragStopped must be called afterwards to restore it.
 * Payload binds only retint the checkbox.
 */
package com.wellarix.a4do.db.adapters

import android.content.ClipData
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.wellarix.a4do.R
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.rengwuxian.materialedittext.MaterialEditText
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import timber.log.Timber

/**
 * The adapter is its own long-click listener for every row. color_2 is the accent used for the
 * indicator line, the checkbox tint and the dialog buttons.
 */
class SubTaskAdapter(private val list: MutableList<SubTasks>, private val listener: EmptyListListener?, private val color_2:Int, private val context: Context, private val lifeCycleOwner: LifecycleOwner) :RecyclerView.Adapter<SubTaskAdapter.MyViewHolder>(),
    View.OnLongClickListener {


    /**
     * Looks up each child view once per inflated row so that later binds reuse the references.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var subTask:TextView = itemView.findViewById(R.id.subtask)
        var root:MaterialCardView = itemView.findViewById(R.id.background)
        var checkBox:MaterialCheckBox = itemView.findViewById(R.id.checkBox)
        var checkBoxFrame:ConstraintLayout = itemView.findViewById(R.id.checkBox_frame)
        var deleteButton:ImageView = itemView.findViewById(R.id.deleteButton)
        var topIndicator:View = itemView.findViewById(R.id.top_indicator_line)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_layout_subtask, parent, false)
        return MyViewHolder(view)
    }


    override fun getItemCount()= list.size

    /**
     * Replaces the contents in place and keeps the same list object, which the drag listeners
     * already hold. Nothing is notified here, so the caller must signal the change.
     */
    fun updateList(list: MutableList<SubTasks>){
        this.list.clear()
        this.list.addAll(list)
    }

    /**
     * Returns a copy, so changing the result does not affect the adapter's rows.
     */
    fun getList() = list.toMutableList()

    /**
     * Outlines the card and scales it to 0.8, then starts a drag with the row as local state. The
     * original is set to alpha 0 so only the drag shadow is visible. Returning true consumes the
     * press.
     */
    override fun onLongClick(v: View): Boolean {
        val view = v.findViewById<MaterialCardView>(R.id.background)
        view.strokeWidth = 2
        view.scaleX = 0.8F
        view.scaleY = 0.8F
        v.startDragAndDrop(ClipData.newPlainText("", ""), View.DragShadowBuilder(v), v, 0)

        v.alpha = 0.0F
        return true
    }

    /**
     * Reverses every change onLongClick made. The card would stay hidden and shrunk if this is not
     * called when the drag ends.
     */
    fun dragStopped(v: View){
        val view = v.findViewById<MaterialCardView>(R.id.background)
        view.strokeWidth = 0
        view.scaleX = 1.0F
        view.scaleY = 1.0F
        v.alpha = 1.0F

    }

    /**
     * Logs and returns null when no listener was given, so callers must handle null.
     */
    fun getSubtaskDragInstance(): SubtaskDragListener? {
        return if (listener != null) {
            SubtaskDragListener(listener,list)
        }else{
            Timber.e("Listener not initialized")
            null
        }
    }

    /**
     * The first payload must be an Int colour, or the cast throws. The super call runs the full
     * bind below right away, which tints with color_2. The delayed post then applies the payload
     * colour about 100 ms later, so it is not overwritten.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isNotEmpty()){
            val color = payloads.first() as Int
            Handler(Looper.getMainLooper()).postDelayed({
                holder.checkBox.buttonTintList = ColorStateList.valueOf(LetsDo.adjustAlpha(color, 0.9F))
            }, 100)
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        //Getting the current object
        val tasks = list[position]
        //Setting all of the views to the respective information
        holder.subTask.text = list[position].subTask
        // Stores the bound position, which drag handling can read from the view.
        holder.root.tag = position
        holder.root.setOnLongClickListener(this)
        // A non-null listener is required here: binding with a null listener throws.
        holder.root.setOnDragListener(SubtaskDragListener(listener!!, list)  )
        holder.topIndicator.setBackgroundColor(color_2)

        // Recycled views can still carry the faded and shrunk drag state, so every bind resets it.
        holder.root.alpha = 1.0F
        holder.root.scaleX = 1.0F
        holder.root.scaleY = 1.0F

        holder.checkBox.buttonTintList = ColorStateList.valueOf(LetsDo.adjustAlpha(color_2, 0.9F))

        if(tasks.complete){
            holder.checkBox.isChecked = true
            holder.subTask.paintFlags = holder.subTask.paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            holder.subTask.alpha = 0.4F

        }else{
            // Assigning the flags outright, instead of combining them, clears any strike-through
            // left from a previous bind.
            holder.subTask.paintFlags = Paint.ANTI_ALIAS_FLAG
            holder.subTask.alpha = 1.0F
            holder.checkBox.isChecked = false
        }

        // Flips the stored flag in a background transaction. The row's style changes only in the
        // success callback, and a failure is only logged, so the UI never runs ahead of the saved
        // state.
        holder.checkBoxFrame.setOnClickListener {
            if(tasks.complete){
                LetsDo.defaultRealm.use {
                    it.executeTransactionAsync(
                        { tasks.complete =false },
                        {
                            // Animates the style change within the card.
                            TransitionManager.beginDelayedTransition(holder.root)
                            holder.subTask.paintFlags = Paint.ANTI_ALIAS_FLAG
                            holder.subTask.alpha = 1.0F
                            holder.checkBox.isChecked = false},
                        {Timber.e(it.message) })

                }
            }else{
                LetsDo.defaultRealm.use {
                    it.executeTransactionAsync(
                        { tasks.complete =true },
                        {
                            TransitionManager.beginDelayedTransition(holder.root)
                            holder.checkBox.isChecked = true
                            holder.subTask.paintFlags =  holder.subTask.paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.subTask.alpha = 0.4F},
                        {Timber.e(it.message) })

                }
            }
        }

        // Opens a popup menu whose item 0 edits and item 1 deletes the subtask at the position
        // captured when the row was bound.
        holder.deleteButton.setOnClickListener {
            PowerMenu.Builder(context)
                .addItem(0, PowerMenuItem(Ratings.resourses.getString(R.string.edit_lower)))
                .setDivider(ColorDrawable(ContextCompat.getColor(context, R.color.md_blue_grey_300)))
                .setDividerHeight(1)
                .addItem(1, PowerMenuItem(Ratings.resourses.getString(R.string.delete)))
                .setMenuRadius(60F)
                .setAutoDismiss(true)
                .setLifecycleOwner(lifeCycleOwner)
                .setOnMenuItemClickListener { position1: Int, powerMenuItem: PowerMenuItem? ->
                    when(position1){
                        0 -> {
                            // Builds an edit dialog tinted with color_2 and pre-filled with the
                            // current text.
                            val dialog = MaterialDialog(context)
                            LetsDo.animateDialog(dialog)
                            dialog.lifecycleOwner(lifeCycleOwner)
                            dialog.customView(R.layout.add_subtask, scrollable = false, noVerticalPadding = false, horizontalPadding = true)
                            dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(this.color_2)
                            dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(this.color_2)
                            dialog.getActionButton(WhichButton.NEUTRAL).updateTextColor(this.color_2)
                            dialog.title(R.string.edit_subtask)
                            dialog.positiveButton(R.string.update){
                                val editText = it.findViewById<MaterialEditText>(R.id.sub_editText)
                                // Blank input leaves the item unchanged. The dialog is dismissed
                                // in every case.
                                if(editText.text!!.toString().isNotBlank()){
                                    if(editText.text!!.toString().isNotEmpty()){
                                        // Changes only the in-memory object, with no Realm
                                        // transaction, and then refreshes the rows.
                                        list[position].subTask = editText.text.toString()
                                        notifyItemChanged(position)
                                        notifyDataSetChanged()
                                    }else it.dismiss()
                                }else it.dismiss()
                                it.dismiss()
                            }
                            dialog.neutralButton(R.string.cancel){ it.dismiss()}
                            val customView = dialog.getCustomView()
                            val editText = customView.findViewById<MaterialEditText>(R.id.sub_editText)
                            editText.setPrimaryColor(this.color_2)
                            // Pre-fills the field with the existing text so the user edits it
                            // rather than retyping it.
                            editText.setText(list[position].subTask)
                            editText.requestFocus()
                            dialog.dismiss()
                            dialog.show()
                        }
                        1 -> {
                            // Removes the item from the adapter's list only. The full refresh
                            // afterwards rebinds the rows, so their stored positions and tags
                            // match the shifted indices.
                            list.removeAt(position)
                            notifyItemRemoved(position)
                            notifyDataSetChanged()
                        }
                    }


                }.build()
                .showAsAnchorLeftTop(holder.deleteButton, -420, 0)
        }



    }
}
