package com.wellarix.a4do

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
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

class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback,RecurrencePickerCallback
{
   // Receives the keyboard-height bottom padding from the global layout listener in setViews.
   lateinit var  root:            CoordinatorLayout
   lateinit var  quadrantScrollViw: HorizontalScrollView
    private lateinit var quadrantLinearLayout:LinearLayout

    private lateinit var filterEditText:         MaterialEditText
    private lateinit var dueDateEditText:         MaterialEditText
    private lateinit var dueTimeEditText:         MaterialEditText
    private lateinit var repeatEditText:          MaterialEditText
    private lateinit var reminderEditText:       MaterialEditText
    private lateinit var detailEditText:         MaterialEditText
private lateinit var taskEditText:           MaterialEditText

    private lateinit var filterCardView:          MaterialCardView
    private lateinit var dateCardView:            MaterialCardView
    private lateinit var noteCardView:            MaterialCardView

    private lateinit var q1Card:                    MaterialCardView
    private lateinit var q2Card:                    MaterialCardView
    private lateinit var q3Card:                    MaterialCardView
    private lateinit var q4Card:                    MaterialCardView

    private lateinit var q1Text:                    TextView
    private lateinit var q2Text:                    TextView
    private lateinit var q3Text:                    TextView
    private lateinit var q4Text:                    TextView


    private lateinit var dueDateContainer:        ConstraintLayout
    private lateinit var dueTimeContainer:        ConstraintLayout
    private lateinit var repeatContainer:         ConstraintLayout
    private lateinit var reminderContainer:       ConstraintLayout

    private lateinit var addButtonText:           TextView
    private lateinit var deleteButtonText:        TextView

    private lateinit var addToolbar:              MaterialToolbar
    private lateinit var addButton:               MaterialCardView
    private lateinit var deleteButton:            MaterialCardView
    private lateinit var addAttachmentButton:          ConstraintLayout
    private lateinit var smallAddAttachmentButton:     MaterialCardView
    private lateinit var addSubtaskButton:          ConstraintLayout
    private lateinit var smallAddSubtaskButton:     MaterialCardView
    private lateinit var attachmentRecyclerView: RecyclerView
    private lateinit var subTaskRecyclerView: RecyclerView

    private lateinit var dueDateCancelBtn:        ImageView
    private lateinit var dueTimeCancelBtn:        ImageView
    private lateinit var repeatCancelBtn:         ImageView
    private lateinit var reminderCancelBtn:      ImageView

    private lateinit var divider1:                View
    private lateinit var divider2:                View
    private lateinit var divider3:                View


    private lateinit var toast:                   MaterialCardView
    private lateinit var toastImage:              ImageView
    private lateinit var message:                 TextView
    private lateinit var nestedScrollView: NestedScrollView

    // Must run after the layout is set, because every lateinit field here comes from findViewById.
    // Reading any of them before this call throws UninitializedPropertyAccessException. Each call
    // also registers new keyboard, layout and touch listeners, so calling it twice stacks
    // duplicate listeners.
    fun setViews()
    {
        crashLog("QuickAdd: setting views")

        root =                             findViewById(R.id.add_task_root)

        nestedScrollView =                      findViewById(R.id.nested_scrollView)

        // Toolbar
        addToolbar            =              findViewById(R.id.add_task_toolbar)
        // Must come before the supportActionBar!! call below. Without it, supportActionBar is null
        // and that call throws.
        setSupportActionBar(addToolbar)
        window.navigationBarColor = getColor(R.color.transparent)
        addToolbar.setNavigationOnClickListener {  closeQuickAdd()}
        // Adds the status bar inset as top margin so the toolbar is not drawn under the status
        // bar. The navigation bar is made transparent just above.
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars())
            .applyToView(addToolbar)
        val d = resources.getDrawable(R.drawable.cancel)
        // Tints the close icon to match the primary text color of the current theme, so it stays
        // visible on both dark and light toolbars.
        if (LetsDo.getThemeMode(baseContext) == ThemeMode.DARK) {
            d.setTint(resources.getColor(R.color.text_color_primary_dark))
        } else {
            d.setTint(resources.getColor(R.color.text_color_primary))

        }
        supportActionBar!!.setHomeAsUpIndicator(d)

         //Textinputs
        quadrantScrollViw=                      findViewById(R.id.quadrant_scrollview)
        quadrantLinearLayout=                   findViewById(R.id.quadrant_linearlayout)
        taskEditText=                           findViewById(R.id.task_editText)
        detailEditText=                           findViewById(R.id.note_editText)
        dueDateEditText=                        findViewById(R.id.dueDate_editText)
        dueTimeEditText=                        findViewById(R.id.dueTime_editText)
        repeatEditText=                         findViewById(R.id.repeat_editText)
        reminderEditText=                       findViewById(R.id.first_alarm_editText)
        filterEditText=                         findViewById(R.id.category_editText)

        dueDateCancelBtn=                       findViewById(R.id.dueDate_cancelBTN)
        dueTimeCancelBtn=                       findViewById(R.id.dueTime_cancelBTN)
        repeatCancelBtn=                        findViewById(R.id.repeat_cancel_btn)
        reminderCancelBtn=                      findViewById(R.id.first_alarm_cancelBTN)
         q1Card=                         findViewById(R.id.q1Card )
         q2Card=                         findViewById(R.id.q2Card )
         q3Card=                         findViewById(R.id.q3Card )
         q4Card=                         findViewById(R.id.q4Card )
         q1Text=                         findViewById(R.id.q1Text )
         q2Text=                         findViewById(R.id.q2Text )
         q3Text=                         findViewById(R.id.q3Text )
         q4Text=                         findViewById(R.id.q4Text )
        // Quadrant labels are read from Prefs once, here. Later changes to those values are not
        // reflected while this screen stays open.
        q1Text.text = Prefs.q1Title
        q2Text.text = Prefs.q2Title
        q3Text.text = Prefs.q3Title
        q4Text.text = Prefs.q4Title

        // CardViews
        filterCardView =                        findViewById(R.id.category_cardView)
        dateCardView =                          findViewById(R.id.date_cardView)
        noteCardView =                          findViewById(R.id.note_cardView)

        divider1 =                              findViewById(R.id.divider1)
        divider2 =                              findViewById(R.id.divider2)
        divider3 =                              findViewById(R.id.divider3)

        // Containers
        dueDateContainer=                       findViewById(R.id.dueDate_container)
        dueTimeContainer=                       findViewById(R.id.dueTime_container)
        repeatContainer=                        findViewById(R.id.repeat_container)
        reminderContainer=                      findViewById(R.id.first_alarm_container)
        addButtonText=                          findViewById(R.id.add_button_text)
        deleteButtonText=                       findViewById(R.id.delete_button_text)

        addButton=                           findViewById(R.id.add_button)
        deleteButton=                         findViewById(R.id.delete_button)
        addAttachmentButton=                     findViewById(R.id.add_attachment_button)
        smallAddAttachmentButton=          findViewById(R.id.small_add_attachment_button)
        addSubtaskButton=                    findViewById(R.id.add_subtask_button)
        smallAddSubtaskButton=          findViewById(R.id.small_add_subtask_button)
        attachmentRecyclerView=                 findViewById(R.id.attachment_recyclerview)
        subTaskRecyclerView=                 findViewById(R.id.subtask_recyclerView)
        // Gives these buttons a shrink animation on press. Their click handlers are set elsewhere.
        ClickShrinkUtils.applyClickShrink( addAttachmentButton)
        ClickShrinkUtils.applyClickShrink( smallAddAttachmentButton)
        ClickShrinkUtils.applyClickShrink( addSubtaskButton)
        ClickShrinkUtils.applyClickShrink( smallAddSubtaskButton)

        ClickShrinkUtils.applyClickShrink( addButton)
        ClickShrinkUtils.applyClickShrink( deleteButton)
        // Toast
        toast =                                 findViewById(R.id.my_toast)
        message=                                findViewById(R.id.message)
        toastImage=                             findViewById(R.id.toast_image)


        // When the keyboard opens while the note field has focus, scroll it into view
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Acts only when the keyboard opens with the note field focused. Closing the
                // keyboard or focus on another field triggers no scroll.
                if (isVisible == true){
                    if(detailEditText.hasFocus()){
                        val handler = Handler(Looper.getMainLooper())
                        // Waits 100 ms after the keyboard toggle is reported, then posts again so
                        // the scroll runs after the view tree has laid out with the new root
                        // padding. Scrolling earlier would move by 400 px against the old, taller
                        // viewport.
                        handler.postDelayed({
                            nestedScrollView.post()
                            {
                                // Scrolls down by a fixed 400 px, not to the field's position, so
                                // how much of the note shows depends on the device's pixel
                                // density.
                                nestedScrollView.smoothScrollBy(0,400)
                            }
                        }, 100)// Delay in milliseconds

                    }
                }
            }
        })


        // Pad the root by the height hidden behind the keyboard
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener()
        {
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            // Padding is the screen height minus the bottom of the visible frame. With
            // heightPixels 2400 and rect.bottom 1500, the bottom padding is 900, so the content
            // ends above the keyboard. When rect.bottom equals heightPixels, the padding returns
            // to 0. This runs on every global layout pass of the window.
            root.setPadding(
                0,
                0,
                0,
                displayMetrics.heightPixels - rect.bottom
            )


        }
        // Let the note field scroll its own text instead of the parent scroll view
        detailEditText.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK removes the pointer-index bits, so multi-touch events still compare
            // cleanly. On finger lift, the parent scroll view may intercept touches again.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the EditText still handles it for
            // cursor placement, selection and its own scrolling.
            false
        }




    }}
