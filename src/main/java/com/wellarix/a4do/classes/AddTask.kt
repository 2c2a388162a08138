package com.wellarix.a4do.classes

import android.Manifest
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.AttachmentAdapter
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.db.adapters.SubTaskAdapter
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.attachmentManager.managers.AttachmentManager
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.viewModifications.TextUpdatingInterceptor
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.Recurrence
import com.maltaisn.recurpicker.RecurrencePickerSettings
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.list.RecurrenceListDialog
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerDialog
import com.rengwuxian.materialedittext.MaterialEditText
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale

/**
 * Editing screen for a task. It receives subtask callbacks through CustomListener3 and recurrence
 * choices from both recurrence dialogs.
 */
class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {
    
    private var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    /**
     * Formatters read Locale.getDefault() once, when the activity is constructed. A time of 14:05
     * prints as "14:05" here.
     */
    private var twentyfourhrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    /**
     * The same 14:05 prints as "2:05 PM" in an English locale. The AM/PM marker follows the
     * locale.
     */
    private var twelvehrtimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
    
    internal lateinit var currentQuadrant: String
    private lateinit var initialQuadrant: String
    private var currentFilter: String? = null
    
    private lateinit var smallAddSubtaskButton: MaterialCardView
    private lateinit var addSubtaskButton: ConstraintLayout
    
    private lateinit var smallAddAttachmentButton: MaterialCardView
    private lateinit var addAttachmentButton: ConstraintLayout
    
    private lateinit var deleteButton: MaterialCardView
    private lateinit var deleteButtonText: TextView
    
    private lateinit var addButton: MaterialCardView
    private lateinit var addButtonText: TextView
    
    private lateinit var detailEditText: MaterialEditText
    private lateinit var taskEditText: MaterialEditText
    
    private lateinit var reminderEditText: MaterialEditText
    private lateinit var repeatEditText: MaterialEditText
    private lateinit var dueDateEditText: MaterialEditText
    private lateinit var dueTimeEditText: MaterialEditText
    
    private lateinit var filterEditText: MaterialEditText
    private var currentColor = Prefs.q1LightTextColor
    private var backgroundColor = Prefs.q1LightBackgroundColor
    private lateinit var reminderContainer: ConstraintLayout
    private lateinit var repeatContainer: ConstraintLayout
    private lateinit var dueDateContainer: ConstraintLayout
    private lateinit var dueTimeContainer: ConstraintLayout
    private lateinit var dateCardView: MaterialCardView
    private lateinit var filterCardView: MaterialCardView
    private lateinit var noteCardView: MaterialCardView
    private lateinit var nestedScrollView: NestedScrollView
    
    private lateinit var divider1: View
    private lateinit var divider2: View
    private lateinit var divider3: View
    
    internal lateinit var root: CoordinatorLayout
    internal lateinit var quadrantScrollViw: HorizontalScrollView
    private lateinit var quadrantLinearLayout: LinearLayout
    
    private lateinit var reminderCancelBtn: ImageView
    private lateinit var repeatCancelBtn: ImageView
    private lateinit var dueDateCancelBtn: ImageView
    private lateinit var dueTimeCancelBtn: ImageView
    
    private lateinit var subTaskRecyclerView: RecyclerView
    private lateinit var subTaskTouchListener: RecyclerTouchListener
    
    private lateinit var attachmentRecyclerView: RecyclerView
    internal var attachmentAdapter: AttachmentAdapter? = null
    private var attachmentManager: AttachmentManager? = null
    
    private lateinit var q1Card: MaterialCardView
    private lateinit var q2Card: MaterialCardView
    private lateinit var q3Card: MaterialCardView
    private lateinit var q4Card: MaterialCardView
    
    private lateinit var q1Text: TextView
    private lateinit var q2Text: TextView
    private lateinit var q3Text: TextView
    private lateinit var q4Text: TextView
    
    private lateinit var repeatSummary: String
    
    private lateinit var dueDate: Date
    
    private var firstReminderMultiplier: Int? = null
    private lateinit var firstReminderType: String
    private lateinit var recurrence: String
    
    private lateinit var addToolbar: MaterialToolbar
    
    private lateinit var subtaskAdapter: SubTaskAdapter
    private var subtaskList: MutableList<SubTasks> = mutableListOf()
    private var timePicked: Boolean = false
    private var addNotificationToRealm: Boolean = false
    
    internal var allAttachments = arrayListOf<Attachments>()
    
    private var gallery = arrayOf("image/png", "image/jpg", "image/jpeg")
    private var files = arrayOf("*/*")
    
    /**
     * From API 33 (TIRAMISU) image reads need READ_MEDIA_IMAGES. Older releases use
     * READ_EXTERNAL_STORAGE instead.
     */
    private val readImagePermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    
    private lateinit var toast: MaterialCardView
    private lateinit var toastImage: ImageView
    private lateinit var message: TextView
    internal lateinit var oldTask: Tasks
    
    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>
    
    /**
     * Lazy is required because settings is declared further down. A plain initializer here would
     * run before settings is assigned and would read null.
     */
    private val pickerDialog by lazy { RecurrenceListDialog.newInstance(settings) }
    private val customDialog by lazy { RecurrencePickerDialog.newInstance(settings) }
    /**
     * Must stay declared above settings, which reads it during construction. In the recurrence
     * list dialog, the trailing null entry is the custom-recurrence item.
     */
    private val recurrencePresets = mutableListOf<Recurrence?>(
        Recurrence.DOES_NOT_REPEAT,
        Recurrence.Builder(Recurrence.Period.DAILY).build(),
        Recurrence.Builder(Recurrence.Period.WEEKLY).build(),
        Recurrence.Builder(Recurrence.Period.MONTHLY).build(),
        Recurrence.Builder(Recurrence.Period.YEARLY).build(),
        null,
    )
    private val settings: RecurrencePickerSettings = RecurrencePickerSettings.Builder()
        .apply { presets = recurrencePresets }
        .build()
    
    /**
     * Built as a property so it already exists when the framework calls attachBaseContext, which
     * happens before onCreate.
     */
    private val pump: ViewPump = ViewPump.builder()
        .addInterceptor(TextUpdatingInterceptor())
        .build()
    
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    
    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the result API requires. attachmentAdapter must be set before any result arrives, or the
     * !! throws.
     */
    private var mLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            
            allAttachments = attachmentAdapter!!.getItems()
            
            // A null result skips everything below. Only the first returned attachment is checked
            // and named.
            attachmentManager?.manipulateAttachments(
                this, result.resultCode, result.data
            )?.let {
                // An empty list does nothing. The limit below is decimal: 10,000,000 bytes passes,
                // while 10 MiB (10,485,760 bytes) is rejected. A null size throws.
                if (it.size > 0) {
                    // Attachments larger than 10 MB are rejected
                    if (it[0].size!! <= 10000000L) {
                        val dialog = MaterialDialog(this)
                        LetsDo.animateDialog(dialog)
                        dialog.customView(
                            R.layout.add_subtask,
                            scrollable = false,
                            noVerticalPadding = false,
                            horizontalPadding = true
                        )
                        // Dialog buttons take the current quadrant's text color.
                        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(currentColor)
                        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(currentColor)
                        
                        dialog.title(R.string.name_attachment)
                        // Whatever is typed, including an empty string, becomes the name of the
                        // first attachment.
                        dialog.positiveButton(R.string.ok, click = { namedDialog ->
                            val attachmentName = namedDialog.getCustomView()
                                .findViewById<MaterialEditText>(R.id.sub_editText).text.toString()
                            it[0].name = attachmentName
                        })
                        // Cancelling closes the dialog and leaves the attachment's name unchanged.
                        dialog.negativeButton(click = { })
                        dialog.getCustomView()
                            .findViewById<MaterialEditText>(R.id.sub_editText).apply {
                                setPrimaryColor(currentColor)
                                // The name field is focused so typing can start without a tap.
                                requestFocus()
                            }
                        dialog.show()
                    } else {
                        dismissKeyboard()
                        LetsDo.showMyToast(this, getString(R.string.file_too_big), R.drawable.error)
                    }
                }
            }
        }
    
    /**
     * Wrapping the context lets TextUpdatingInterceptor see every view inflated by this activity.
     * newBase is asserted non-null.
     */
    override fun attachBaseContext(newBase: Context?) {
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
    
}
