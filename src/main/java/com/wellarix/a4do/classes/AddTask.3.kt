package com.wellarix.a4do.classes

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.theme.ThemeMode
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.KeyboardUtils
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.realpacific.clickshrinkeffect.ClickShrinkUtils
import com.rengwuxian.materialedittext.MaterialEditText
import dev.chrisbanes.insetter.Insetter

class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback,
    RecurrencePickerCallback {
    lateinit var quadrantScrollViw: HorizontalScrollView
    private lateinit var quadrantLinearLayout: LinearLayout
    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView
    private lateinit var filterCardView: MaterialCardView
    private lateinit var dateCardView: MaterialCardView
    private lateinit var noteCardView: MaterialCardView
    private lateinit var divider1: View
    private lateinit var divider2: View
    private lateinit var divider3: View
    private lateinit var deleteButton: MaterialCardView
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var q1Text: TextView
    private lateinit var q2Text: TextView
    private lateinit var q3Text: TextView
    private lateinit var q4Text: TextView
    private lateinit var taskEditText: MaterialEditText
    private lateinit var detailEditText: MaterialEditText
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueTimeEditText: MaterialEditText
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var filterEditText: MaterialEditText

    // toast
    private lateinit var toast: MaterialCardView
    private lateinit var message: TextView
    private lateinit var toastImage: ImageView

    // toolbar
    private lateinit var addToolbar: MaterialToolbar

    private lateinit var addButton: MaterialCardView
    private lateinit var addButtonText: TextView
    private lateinit var deleteButtonText: TextView

    // ContainerTextViews
    private lateinit var dueDateContainer: ConstraintLayout
    private lateinit var dueTimeContainer: ConstraintLayout
    private lateinit var repeatContainer: ConstraintLayout
    private lateinit var reminderContainer: ConstraintLayout

    // ScrollView and it's children
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var addAttachmentButton: ConstraintLayout
    private lateinit var attachmentRecyclerView: RecyclerView
    private lateinit var addSubtaskButton: ConstraintLayout
    private lateinit var subTaskRecyclerView: RecyclerView

    // Cancel buttons
    private lateinit var dueDateCancelBtn: ImageView
    private lateinit var dueTimeCancelBtn: ImageView
    private lateinit var repeatCancelBtn: ImageView
    private lateinit var reminderCancelBtn: ImageView

    // Root
    lateinit var root: CoordinatorLayout

    /**
     * Binds every view field and wires toolbar, keyboard and scroll behaviour. Call it after the
     * layout holding these ids is set, and before anything reads these lateinit fields, or they
     * throw.
     */
    fun setViews() {

        crashLog(this@AddTask,  "AddBottom: setting views")

        root = findViewById(R.id.add_task_root)
        nestedScrollView = findViewById(R.id.nested_scrollView)

        // initialize toolbar and set it as an actionbar
        addToolbar = findViewById(R.id.add_task_toolbar)
        // Must come before supportActionBar is read below, which is null until a toolbar is set.
        setSupportActionBar(addToolbar)
        window.setNavigationBarColor(getColor(R.color.transparent))
        addToolbar.setNavigationOnClickListener { finish() }
        // Adds the status bar height as a top margin so the toolbar is not drawn under the status
        // bar.
        val toolbarBuilder = Insetter.builder().marginTop(WindowInsetsCompat.Type.statusBars())
        toolbarBuilder.applyToView(addToolbar)
        val backArrow: Drawable = resources.getDrawable(R.drawable.cancel)
        // The up icon is tinted to match the text colour of the current theme.
        if (LetsDo.getThemeMode(baseContext) === ThemeMode.DARK)
            backArrow.setTint(resources.getColor(R.color.text_color_primary_dark))
        else
            backArrow.setTint(resources.getColor(R.color.text_color_primary))
        supportActionBar!!.setHomeAsUpIndicator(backArrow)

        //initialize quadrant cards
        quadrantScrollViw = findViewById(R.id.quadrant_scrollview)
        quadrantLinearLayout = findViewById(R.id.quadrant_linearlayout)

        //initializing EditText
        taskEditText = findViewById(R.id.task_editText)
        detailEditText = findViewById(R.id.note_editText)
        dueDateEditText = findViewById(R.id.dueDate_editText)
        dueTimeEditText = findViewById(R.id.dueTime_editText)
        repeatEditText = findViewById(R.id.repeat_editText)
        reminderEditText = findViewById(R.id.first_alarm_editText)
        filterEditText = findViewById(R.id.category_editText)

        // Initializing cancel views
        dueDateCancelBtn = findViewById(R.id.dueDate_cancelBTN)
        dueTimeCancelBtn = findViewById(R.id.dueTime_cancelBTN)
        repeatCancelBtn = findViewById(R.id.repeat_cancel_btn)
        reminderCancelBtn = findViewById(R.id.first_alarm_cancelBTN)

        // initialize quadrant cards and set them
        q1Card = findViewById(R.id.q1Card)
        q2Card = findViewById(R.id.q2Card)
        q3Card = findViewById(R.id.q3Card)
        q4Card = findViewById(R.id.q4Card)
        q1Text = findViewById(R.id.q1Text)
        q2Text = findViewById(R.id.q2Text)
        q3Text = findViewById(R.id.q3Text)
        q4Text = findViewById(R.id.q4Text)
        // Quadrant titles come from Prefs, so labels the user has renamed show here.
        q1Text.setText(Prefs.q1Title)
        q2Text.setText(Prefs.q2Title)
        q3Text.setText(Prefs.q3Title)
        q4Text.setText(Prefs.q4Title)

        filterCardView = findViewById(R.id.category_cardView)
        dateCardView = findViewById(R.id.date_cardView)
        noteCardView = findViewById(R.id.note_cardView)
        divider1 = findViewById(R.id.divider1)
        divider2 = findViewById(R.id.divider2)
        divider3 = findViewById(R.id.divider3)

        //intitialize containers
        dueDateContainer = findViewById(R.id.dueDate_container)
        dueTimeContainer = findViewById(R.id.dueTime_container)
        repeatContainer = findViewById(R.id.repeat_container)
        reminderContainer = findViewById(R.id.first_alarm_container)

        // Initialize buttons and text views

        addButtonText = findViewById(R.id.add_button_text)
        deleteButtonText = findViewById(R.id.delete_button_text)
        addButton = findViewById(R.id.add_button)
        deleteButton = findViewById(R.id.delete_button)
        addAttachmentButton = findViewById(R.id.add_attachment_button)
        smallAddAttachmentButton = findViewById(R.id.small_add_attachment_button)
        addSubtaskButton = findViewById(R.id.add_subtask_button)
        smallAddSubtaskButton = findViewById(R.id.small_add_subtask_button)
        attachmentRecyclerView = findViewById(R.id.attachment_recyclerview)
        subTaskRecyclerView = findViewById(R.id.subtask_recyclerView)

        // Gives these buttons a shrink animation when pressed.
        ClickShrinkUtils.applyClickShrink(addAttachmentButton)
        ClickShrinkUtils.applyClickShrink(smallAddAttachmentButton)
        ClickShrinkUtils.applyClickShrink(addSubtaskButton)
        ClickShrinkUtils.applyClickShrink(smallAddSubtaskButton)
        ClickShrinkUtils.applyClickShrink(addButton)
        ClickShrinkUtils.applyClickShrink(deleteButton)

        // toast stuff
        toast = findViewById(R.id.my_toast)
        message = findViewById(R.id.message)
        toastImage = findViewById(R.id.toast_image)

        KeyboardUtils.addKeyboardToggleListener(this@AddTask, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                 if (isVisible) {
                     // Only the note field gets the extra scroll; other fields are left where the
                     // keyboard puts them.
                     if (detailEditText.hasFocus()) {

                        val handler = Handler(Looper.getMainLooper())
                        // Waits 100 ms and then posts to the scroll view, so the scroll happens
                        // after the keyboard and the padding have resized the layout. Scrolling at
                        // once would use the old height.
                        handler.postDelayed({
                            nestedScrollView.post {
                                // Moves 400 px down so the focused note field is not left under
                                // the keyboard.
                                nestedScrollView.smoothScrollBy(0, 400) // adjust value as needed
                            }
                        }, 100)
                    }
                }
            }
        })

        // keyboard detection


        val decorView = window.decorView

        // Runs on every layout pass, so the padding follows the keyboard as it opens and closes.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            // The part of the screen hidden below the visible frame, usually the keyboard. For
            // example, heightPixels 2400 and r.bottom 1500 gives 900 px of bottom padding, so the
            // content sits above the keyboard. With the keyboard closed the difference shrinks to
            // about zero.
            val heightDiff =  resources.displayMetrics.heightPixels - r.bottom
            root.setPadding(0, 0, 0, heightDiff)

        }

        // detail scrolling
        detailEditText.setOnTouchListener { v: View, event: MotionEvent ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer-index bits, so ACTION_UP is matched for any pointer.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                // Gives touch handling back to the parent once the finger lifts, so the page
                // scrolls again.
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returns false so the EditText still handles the touch itself, for focus and cursor
            // placement.
            false
        }

    }
}
