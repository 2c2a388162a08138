/*
 * Edits one task in the Realm database: the user picks a quadrant and enters the task text, a note
 * and a filter, plus an optional due date and time, recurrence, reminder, subtasks and
 * attachments. onCreate reads the "initialQuadrant" extra. If an "oldTask" id is present, it loads
 * that task and fills the form through populateOldTask; otherwise the form starts blank and saving
 * creates a new task. Dialog and picker callbacks write their choices into shared fields (dueDate,
 * timePicked, recurrence, repeatSummary, the reminder pair, subtaskList, allAttachments), which
 * addNewTask or updateTask copy into a Tasks object. Time and repeat need a due date first, and
 * the reminder also needs a picked time. colorDialog sets currentColor and backgroundColor, which
 * later dialogs, pickers and adapters use as their accent.
 */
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
import com.wellarix.a4do.db.adapters.EmptyListListener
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
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.transition.TransitionManager
import com.wellarix.a4do.modules.attachmentManager.managers.HideOption
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.theme.ThemeManager
import com.google.android.material.color.DynamicColors
import java.util.ArrayList
import org.bson.types.ObjectId
import timber.log.Timber
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.core.view.WindowInsetsCompat
import com.wellarix.a4do.theme.ThemeMode
import com.wellarix.a4do.util.KeyboardUtils
import com.realpacific.clickshrinkeffect.ClickShrinkUtils
import dev.chrisbanes.insetter.Insetter
import android.content.res.Configuration
import android.graphics.Color
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.modules.MaterialBetterSpinner
import com.transitionseverywhere.Recolor
import dev.jorgecastillo.androidcolorx.library.contrasting
import android.view.ViewTreeObserver
import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import com.jaredrummler.android.animations.Technique
import com.maltaisn.recurpicker.format.RRuleFormatter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.time.LocalDate
import java.util.Calendar
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import com.afollestad.materialdialogs.ModalDialog
import com.wellarix.a4do.startup.Ratings
import com.maltaisn.recurpicker.format.RecurrenceFormatter
import java.text.DateFormat
import io.realm.RealmList
import com.wellarix.a4do.methods.RecyclerStuff
import android.Manifest.permission.POST_NOTIFICATIONS
import androidx.lifecycle.lifecycleScope
import android.view.inputmethod.InputMethodManager
import com.afollestad.materialdialogs.list.listItems
import com.wellarix.a4do.db.Filters
import com.wellarix.a4do.methods.PermissionUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.realm.Sort
import io.realm.kotlin.where
import kotlinx.coroutines.launch
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.os.CountDownTimer
import android.view.animation.OvershootInterpolator
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Editing screen for a task. It receives subtask callbacks through EmptyListListener and recurrence
 * choices from both recurrence dialogs.
 */
class AddTask : AppCompatActivity(), EmptyListListener, RecurrenceListCallback, RecurrencePickerCallback {
    /**
     * Localized medium-style date format. It renders dueDate into dueDateEditText, both when the
     * date picker returns and when populateOldTask loads a stored task, so both paths show the
     * same text.
     */
    private var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /**
     * Used for dueTimeEditText when Prefs.show24Hrs is true. With this pattern, five past two in
     * the afternoon shows as 14:05.
     */
    private var twentyfourhrtimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())

    /**
     * 12-hour counterpart used when Prefs.show24Hrs is false. The same instant shows as 2:05
     * followed by the locale's AM/PM marker.
     */
    private var twelvehrtimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

    /**
     * Quadrant key the task is saved into. It starts from the intent extra and changes when a
     * quadrant card is clicked. colorDialog and setInitialValues treat any key other than q1, q2
     * and q3 as q4.
     */
    internal lateinit var currentQuadrant: String

    /**
     * Quadrant passed in through the intent. It is read once in onCreate to color the screen
     * before any card is clicked.
     */
    private lateinit var initialQuadrant: String

    /**
     * Compact add-subtask card. The subtask observer and populateOldTask show it instead of
     * addSubtaskButton while subtaskList is non-empty.
     */
    private lateinit var smallAddSubtaskButton: MaterialCardView

    /**
     * Full-size add-subtask button, shown while subtaskList is empty. Both buttons run the same
     * feature check and then addSubtask.
     */
    private lateinit var addSubtaskButton: ConstraintLayout

    /**
     * Compact add-attachment card. The attachment adapter observer shows it for one to four
     * attachments and hides it otherwise.
     */
    private lateinit var smallAddAttachmentButton: MaterialCardView

    /**
     * Full-size add-attachment button, visible only while allAttachments is empty according to the
     * observer in doAttachmentRecyclerview.
     */
    private lateinit var addAttachmentButton: ConstraintLayout

    /**
     * Shown only when editing an existing task. Its click asks for confirmation before deleteTask
     * archives the task.
     */
    private lateinit var deleteButton: MaterialCardView

    private lateinit var deleteButtonText: TextView

    /**
     * Save button. Its label is set to add or update in onCreate, depending on whether oldTask was
     * found in the intent.
     */
    private lateinit var addButton: MaterialCardView

    private lateinit var addButtonText: TextView

    private lateinit var detailEditText: MaterialEditText

    private lateinit var taskEditText: MaterialEditText

    private lateinit var reminderEditText: MaterialEditText

    private lateinit var repeatEditText: MaterialEditText

    private lateinit var dueDateEditText: MaterialEditText

    private lateinit var dueTimeEditText: MaterialEditText

    private lateinit var filterEditText: MaterialEditText

    /**
     * Accent color applied to edit texts, pickers, dialogs and the adapters. The initializer is
     * overwritten by colorDialog in onCreate before any dialog can read it.
     */
    private var currentColor = Prefs.q1LightTextColor

    /**
     * Background tint for the cards. It is also the base from which contrasting() derives the add
     * and delete button label colors.
     */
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

    /**
     * Each cancel button clears one due-date field. Its visibility tracks whether that field
     * currently holds a value, and the date cancel also clears the time, repeat and reminder
     * fields.
     */
    private lateinit var reminderCancelBtn: ImageView

    private lateinit var repeatCancelBtn: ImageView

    private lateinit var dueDateCancelBtn: ImageView

    private lateinit var dueTimeCancelBtn: ImageView

    private lateinit var subTaskRecyclerView: RecyclerView

    /**
     * Swipe handler for the subtask list. onResume adds it and onPause removes it, so it only
     * receives touches while the screen is in the foreground.
     */
    private lateinit var subTaskTouchListener: RecyclerTouchListener

    private lateinit var attachmentRecyclerView: RecyclerView

    /**
     * Created in doAttachmentRecyclerview. mLauncher and populateOldTask dereference it with !!,
     * so that method must run in onCreate before either can be reached.
     */
    internal var attachmentAdapter: AttachmentAdapter? = null

    /**
     * Built near the end of onCreate. Its camera and file-system actions report back through
     * mLauncher, and the safe calls skip them if it is still null.
     */
    private var attachmentManager: AttachmentManager? = null

    private lateinit var q1Card: MaterialCardView

    private lateinit var q2Card: MaterialCardView

    private lateinit var q3Card: MaterialCardView

    private lateinit var q4Card: MaterialCardView

    private lateinit var q1Text: TextView

    private lateinit var q2Text: TextView

    private lateinit var q3Text: TextView

    private lateinit var q4Text: TextView

    /**
     * Count typed in the reminder dialog; firstReminderType holds the matching unit. A reminder is
     * saved only when both are non-null and dueDate is set. The date, time and reminder cancel
     * buttons reset both.
     */
    private var firstReminderMultiplier: Int? = null

    private lateinit var addToolbar: MaterialToolbar

    private lateinit var subtaskAdapter: SubTaskAdapter

    /**
     * The same list object is handed to SubTaskAdapter in doSubtaskRecyclerView. Additions here
     * therefore appear in the list once the adapter is notified, and the list's contents are
     * copied into the task on save.
     */
    private var subtaskList: MutableList<SubTasks> = mutableListOf()

    /**
     * Becomes true once a time is chosen or loaded from the stored task. When it is false at save
     * time, dueDate is pinned to 00:00:01 of its day, and the reminder field refuses to open.
     */
    private var timePicked: Boolean = false

    private var addNotificationToRealm: Boolean = false

    /**
     * Attachments shown by attachmentAdapter and written to the task on save. mLauncher replaces
     * this reference with the adapter's getItems() result before appending, so both must stay in
     * step.
     */
    internal var allAttachments = arrayListOf<Attachments>()

    /**
     * MIME types the attachment manager offers for gallery picks. The files filter below accepts
     * any type.
     */
    private var gallery = arrayOf("image/png", "image/jpg", "image/jpeg")

    private var files = arrayOf("*/*")

    /**
     * On API 33 (TIRAMISU) and later, image access is requested as READ_MEDIA_IMAGES; older
     * releases use READ_EXTERNAL_STORAGE. This value is requested together with CAMERA.
     */
    private val readImagePermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    /**
     * Custom in-layout toast card that slides in from the bottom. It is driven by showMyToast,
     * which fills message and toastImage.
     */
    private lateinit var toast: MaterialCardView

    private lateinit var toastImage: ImageView

    private lateinit var message: TextView

    /**
     * Keeps the countdown of the toast on screen, so a new showMyToast call can cancel the
     * previous hide timer and restart the four-second window.
     */
    private var toastTimer: CountDownTimer? = null

    /**
     * Both permission launchers are registered inside onCreate, which runs before the activity is
     * started, as the Activity Result API requires.
     */
    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>

    private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Created on first use and then reused. The selectedRecurrence it is given in the repeat click
     * handler and the preset callbacks therefore persists between openings.
     */
    private val pickerDialog by lazy { RecurrenceListDialog.newInstance(settings) }

    /**
     * Custom recurrence editor opened from onRecurrenceCustomClicked. Like pickerDialog, it is
     * built lazily from the shared settings.
     */
    private val customDialog by lazy { RecurrencePickerDialog.newInstance(settings) }

    /**
     * Entries offered by the list dialog: does not repeat, daily, weekly, monthly and yearly. The
     * trailing null is the library's place for the custom option, which leads to
     * onRecurrenceCustomClicked.
     */
    private val recurrencePresets = mutableListOf<Recurrence?>(
        Recurrence.DOES_NOT_REPEAT,
        Recurrence.Builder(Recurrence.Period.DAILY).build(),
        Recurrence.Builder(Recurrence.Period.WEEKLY).build(),
        Recurrence.Builder(Recurrence.Period.MONTHLY).build(),
        Recurrence.Builder(Recurrence.Period.YEARLY).build(),
        null,
    )

    /**
     * Settings shared by both recurrence dialogs, so the list and the custom editor show the same
     * presets.
     */
    private val settings: RecurrencePickerSettings = RecurrencePickerSettings.Builder()
        .apply { presets = recurrencePresets }
        .build()

    /**
     * View inflation pump with TextUpdatingInterceptor. attachBaseContext installs it before the
     * activity's views are inflated.
     */
    private val pump: ViewPump = ViewPump.builder()
        .addInterceptor(TextUpdatingInterceptor())
        .build()

    /**
     * Android photo picker launcher, registered in onCreate. The gallery option in addAttachment
     * launches it for images only.
     */
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Receives results from the camera and file-system flows that attachmentManager starts. It
     * syncs allAttachments with the adapter, lets the manager turn the result into file entries,
     * and asks the user to name the first entry before storing its bytes.
     */
    private var mLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            
            allAttachments = attachmentAdapter!!.getItems()
            
            // When the manager returns a non-empty list, only the first entry is used, which
            // matches the allowMultiple(false) setting in onCreate.
            attachmentManager?.manipulateAttachments(
                this, result.resultCode, result.data
            )?.let {
                if (it.size > 0) {
                    // Attachments larger than 10 MB are rejected
                    if (it[0].size!! <= 10000000L) {
                        // Naming dialog for the received file. Its edit text and action buttons
                        // take currentColor so they match the selected quadrant.
                        val dialog = MaterialDialog(this)
                        LetsDo.animateDialog(dialog)
                        dialog.customView(
                            R.layout.add_subtask,
                            scrollable = false,
                            noVerticalPadding = false,
                            horizontalPadding = true
                        )
                        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(currentColor)
                        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(currentColor)
                        
                        dialog.title(R.string.name_attachment)
                        // On confirm, the typed name is stored on the manager's entry. The whole
                        // file is read into memory through getBytes and appended as a new
                        // Attachments, and updateData passes currentQuadrant so the new row is
                        // colored for the current quadrant.
                        dialog.positiveButton(R.string.ok, click = { namedDialog ->
                            val attachmentName = namedDialog.getCustomView()
                                .findViewById<MaterialEditText>(R.id.sub_editText).text.toString()
                            it[0].fileName = attachmentName
                            allAttachments.add(Attachments(attachment = getBytes(this, it[0].uri), name = attachmentName, type = it[0].mimeType))
                            attachmentAdapter?.updateData(allAttachments, currentQuadrant)
                        })
                        dialog.negativeButton(click = { })
                        // Focus is requested before show() so the name field is active as soon as
                        // the dialog appears.
                        dialog.getCustomView()
                            .findViewById<MaterialEditText>(R.id.sub_editText).apply {
                                setPrimaryColor(currentColor)
                                requestFocus()
                            }
                        dialog.show()
                    } else {
                        // The keyboard is hidden first so it does not cover the error message.
                        // This path uses LetsDo.showMyToast, while the photo-picker path uses this
                        // class's own showMyToast card.
                        dismissKeyboard()
                        LetsDo.showMyToast(this, getString(R.string.file_too_big), R.drawable.error)
                    }
                }
            }
        }

    override fun attachBaseContext(newBase: Context?) {
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(pump)
        // newBase!! requires the framework to pass a context. ViewPump.init above has to run
        // before wrap, because wrap uses the pump that init registered.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    // region define variables

    private lateinit var currentFilter: String

    /**
     * Managed Realm task loaded from the "oldTask" extra. When non-null, the save button routes to
     * updateTask and the delete button is offered; when null, the screen creates a new task.
     */
    internal var oldTask: Tasks? = null

    /**
     * The order of calls matters. The theme is set before super.onCreate, views are bound before
     * colorDialog touches them, and both recycler views exist before populateOldTask fills their
     * lists and notifies attachmentAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be applied before super.onCreate and setContentView, or the inflated
        // views would not pick it up.
        setTheme(ThemeManager.getThemeResValue())
        if (Prefs.useMaterialYou) {
            DynamicColors.applyToActivitiesIfAvailable(this.application)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_task)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Both !! calls require the launching intent to carry an "initialQuadrant" string. Without
        // it, onCreate throws before any view is set up.
        initialQuadrant = intent.extras!!.getString("initialQuadrant")!!
        currentQuadrant = intent.extras!!.getString("initialQuadrant")!!
        setViews()
        colorDialog(initialQuadrant)
        setClickListeners()
        setInitialValues()
        doSubtaskRecyclerView()
        doAttachmentRecyclerview()
        // The "oldTask" extra holds a hex ObjectId string. An invalid string makes the ObjectId
        // constructor throw, and an id with no match leaves oldTask null before populateOldTask
        // dereferences it.
        if (intent.extras?.getString("oldTask") != null) {
            crashLog(this, "AddBottom: oldTask != null")
            oldTask = LetsDo.defaultRealm.where(Tasks::class.java).equalTo("_id", ObjectId(intent.extras!!.getString("oldTask"))).findFirst()
            crashLog(this, "AddBottom: About to call populateOldTask")
            populateOldTask()
            TransitionManager.beginDelayedTransition(root)
            deleteButton.visibility = View.VISIBLE
            addButtonText.setText(R.string.update)
            // The time, repeat and reminder cancel buttons are set only inside the due-date
            // branch. For a stored task with a date, time_picked true and no repeat_string, the
            // date and time cancels show and the repeat cancel is hidden.
            if (oldTask?.due_date != null) {
                dueDateCancelBtn.visibility = View.VISIBLE
                if (oldTask?.time_picked == true) {
                    dueTimeCancelBtn.visibility = View.VISIBLE
                } else {
                    dueTimeCancelBtn.visibility = View.GONE
                }
                if (oldTask?.repeat_string != null) {
                    repeatCancelBtn.visibility = View.VISIBLE
                } else {
                    repeatCancelBtn.visibility = View.GONE
                }
                if (oldTask?.first_reminder != null) {
                    reminderCancelBtn.visibility = View.VISIBLE
                } else {
                    reminderCancelBtn.visibility = View.GONE
                }
            }


        } else {
            // New-task defaults. The filter starts as the "none" string, and currentFilter is
            // assigned here because addNewTask reads that lateinit field.
            crashLog(this, "AddTask: oldtask == null")
            TransitionManager.beginDelayedTransition(root)
            deleteButton.visibility = View.GONE
            addButtonText.setText(R.string.add)
            dueTimeCancelBtn.visibility = View.GONE
            repeatCancelBtn.visibility = View.GONE
            reminderCancelBtn.visibility = View.GONE
            filterEditText.setText(R.string.none)
            subtaskList.clear()
            currentFilter = getString(R.string.none)
        }
        // Picks the task field's hint from the suggestions array. It runs on each onCreate in both
        // modes.
        randomizeSuggestion()
        // Single-selection attachment picker shown as a bottom sheet, with the document option
        // hidden and the gallery and file MIME filters defined above. It reports through
        // mLauncher.
        attachmentManager = AttachmentManager.AttachmentBuilder(this)
            .setUiTitle(getString(R.string.choose_file))
            .allowMultiple(false)
            .asBottomSheet(true)
            .setOptionsTextColor(android.R.color.holo_green_light)
            .hide(HideOption.DOCUMENT)
            .setMaxPhotoSize(200_000L)
            .galleryMimeTypes(gallery)
            .filesMimeTypes(files)
            .build()
        // One result covers CAMERA and the image-read permission. If any entry was denied, a
        // dialog offers the app's system settings page; if all were granted, the attachment type
        // chooser opens.
        requestPermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            val permissionsDenied = permissions.containsValue(false)
            if (permissionsDenied) {
                MaterialDialog(this).show {
                    LetsDo.animateDialog(this)
                    title(R.string.permission_needed)
                    message(R.string.attachments_cannot_be_added)
                    positiveButton(R.string.settings) {
                        startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                        )
                    }
                    negativeButton(R.string.cancel) { }
                }
            } else {
                addAttachment()
            }
        }
        // When granted, the reminder flow continues through checkReminderAllowed. When refused,
        // the user is pointed to the app settings, and the reminder stays unset.
        requestNotificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                checkReminderAllowed()
            } else {
                MaterialDialog(this).show {
                    LetsDo.animateDialog(this)
                    title(R.string.permission_needed)
                    message(R.string.notification_permission_denied)
                    positiveButton(R.string.settings) {
                        startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                        )
                    }
                    negativeButton(R.string.cancel) { }
                }
            }
        }
        // A null uri means the user left the picker without choosing. Otherwise the image is read
        // once to measure its size before the naming dialog opens.
        pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {

                // getBytes reads the entire image into memory just to get its length. The confirm
                // button below reads the same uri a second time to store its contents.
                val imageSize = getBytes(this, uri)!!.size

                // Check if the image size is within the limit
                if (imageSize <= 10_000_000){
                    MaterialDialog(this).show {
                        LetsDo.animateDialog(this)
                        customView(R.layout.add_subtask, horizontalPadding = true)
                        getActionButton(WhichButton.POSITIVE).updateTextColor(currentColor)
                        getActionButton(WhichButton.NEGATIVE).updateTextColor(currentColor)
                        title(R.string.name_attachment)
                        // The trimmed name is written back into the field. A blank name shows an
                        // error toast instead of creating an attachment, so a name is required on
                        // this path.
                        positiveButton(R.string.ok) {
                            val editText = it.getCustomView().findViewById<MaterialEditText>(R.id.sub_editText)
                            val value = editText.text.toString().trim()
                            editText.setText(value, TextView.BufferType.EDITABLE)
                            if (value.isNotEmpty()) {
                                dismissKeyboard()
                                // The stream is read fully into fileData, and the content
                                // resolver's MIME type becomes the attachment type. If
                                // openInputStream returns null, the attachment is still added with
                                // null data, and the explicit dismiss below is skipped.
                                val inputStream = contentResolver.openInputStream(uri)
                                val fileData = inputStream?.readBytes()
                                val attachment = Attachments()

                                with(attachment) {
                                    name = value
                                    this.attachment = fileData
                                    type = contentResolver.getType(uri)
                                }
                                allAttachments.add(attachment)
                                // notifyDataSetChanged fires the adapter observer's onChanged.
                                // That updates which add-attachment button is visible for the new
                                // count.
                                attachmentAdapter?.notifyDataSetChanged()
                                crashLog(this@AddTask,  "Photo Photo Photo")
                                if (inputStream != null) {
                                    inputStream.close()
                                    it.dismiss()
                                }
                            } else {
                                dismissKeyboard()
                                showMyToast("Please enter a name", R.drawable.error)
                            }
                        }
                        negativeButton {
                            // ADJUST_PAN is applied to the dialog window before it closes, so the
                            // layout is panned rather than resized while the keyboard goes away.
                            it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                            it.dismiss()
                        }
                        val editText = this.getCustomView().findViewById<MaterialEditText>(R.id.sub_editText)

                        editText.setPrimaryColor(currentColor)
                        editText.requestFocus()
                    }
                } else {
                    dismissKeyboard()
                    showMyToast(getString(R.string.file_too_big), R.drawable.error)
                }

            } else {
                // Cancelling the photo picker is only logged. allAttachments and the UI are
                // unchanged.
                Timber.e("PhotoPicker No media selected")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        crashLog(this, "AddBottom: onResume")
        // Re-attached on each resume because onPause detaches it. This keeps swipe handling
        // balanced across pauses.
        subTaskRecyclerView.addOnItemTouchListener(subTaskTouchListener)
        // The subscription state is checked on every resume. The paid features behind
        // LetsDo.allowFeature are consulted only when their buttons are pressed.
        LetsDo.checkSubscription(this)
    }

    override fun onPause() {
        super.onPause()
        crashLog(this, "AddBottom: onPause")
        subTaskRecyclerView.removeOnItemTouchListener(subTaskTouchListener)
    }

    /**
     * Only the superclass state is saved. Fields such as dueDate, recurrence, the reminder pair
     * and subtaskList are not written to the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Binds every view field and installs window, keyboard and touch behaviour. onCreate runs it
     * before colorDialog, setClickListeners and the recycler setup, which all use the lateinit
     * views assigned here.
     */
    fun setViews() {

        crashLog(this@AddTask,  "AddBottom: setting views")

        root = findViewById(R.id.add_task_root)
        nestedScrollView = findViewById(R.id.nested_scrollView)

        // initialize toolbar and set it as an actionbar
        addToolbar = findViewById(R.id.add_task_toolbar)
        setSupportActionBar(addToolbar)
        // A transparent navigation bar plus setDecorFitsSystemWindows(false) in onCreate give an
        // edge-to-edge window. The toolbar therefore gets a top margin equal to the status bar
        // inset through Insetter.
        window.setNavigationBarColor(getColor(R.color.transparent))
        addToolbar.setNavigationOnClickListener { finish() }
        val toolbarBuilder = Insetter.builder().marginTop(WindowInsetsCompat.Type.statusBars())
        toolbarBuilder.applyToView(addToolbar)
        // The cancel icon is tinted with the primary text color for the active theme mode, then
        // set as the home-as-up indicator.
        val backArrow: Drawable = resources.getDrawable(R.drawable.cancel)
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
        // Quadrant card labels come from user-configurable titles in Prefs rather than fixed
        // strings.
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

        // Adds the press-shrink animation to the six tappable cards and buttons.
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

        // When the keyboard opens while the note field has focus, the scroll view is moved down
        // 400 px after a 100 ms delay, so the note area is not hidden behind the keyboard.
        KeyboardUtils.addKeyboardToggleListener(this@AddTask, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                 if (isVisible) {
                     if (detailEditText.hasFocus()) {

                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            nestedScrollView.post {
                                nestedScrollView.smoothScrollBy(0, 400) // adjust value as needed
                            }
                        }, 100)
                    }
                }
            }
        })

        // keyboard detection


        val decorView = window.decorView

        // Runs on every global layout and is never removed. The bottom padding equals the display
        // height minus the visible frame's bottom. For example, a 2400 px display with the visible
        // area ending at 1500 gets 900 px of padding, which lifts the content above the keyboard.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            val heightDiff =  resources.displayMetrics.heightPixels - r.bottom
            root.setPadding(0, 0, 0, heightDiff)

        }

        // detail scrolling
        detailEditText.setOnTouchListener { v: View, event: MotionEvent ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // While a finger is down on the note field, the parent is told not to intercept
            // touches, so the field scrolls its own text. Returning false leaves normal EditText
            // handling in place.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

    }

    /**
     * Applies one quadrant's colors to the screen. It sets currentColor and backgroundColor, gives
     * the selected card alpha 1 and the others 0.3, then recolors the edit texts, cards, dividers
     * and button labels. Any key other than q1 to q3 is treated as q4.
     */
    private fun colorDialog(quadrant: String) {
        crashLog(this, "AddBottom: colorDialog")
        val primaryTextColor: Int
        val textViewTextColor: Int
        val tempCountryEditText: Int
        val MaterialEditTextList : MutableList<MaterialEditText> = ArrayList()
        val RocketImageList : MutableList<ImageView> = ArrayList()
        val BetterSpinnerList : MutableList<MaterialBetterSpinner> = ArrayList()
        val CardList : MutableList<MaterialCardView> = ArrayList()
        val MenuItemList : MutableList<View> = ArrayList()

        // The first transition animates the alpha changes. The later one with Recolor animates the
        // color changes applied in the loops below.
        TransitionManager.beginDelayedTransition(root)
        when (quadrant) {
            "q1" -> {
                primaryTextColor = LetsDo.getQuadrantTextColor("q1", this)
                currentColor = LetsDo.getQuadrantTextColor("q1", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q1", this)
                q1Card.alpha = 1f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
            }
            "q2" -> {
                primaryTextColor = LetsDo.getQuadrantTextColor("q2", this)
                currentColor = LetsDo.getQuadrantTextColor("q2", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q2", this)
                q1Card.alpha = 0.3f
                q2Card.alpha = 1f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
            }
            "q3" -> {
                primaryTextColor = LetsDo.getQuadrantTextColor("q3", this)
                currentColor = LetsDo.getQuadrantTextColor("q3", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q3", this)
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 1f
                q4Card.alpha = 0.3f
            }
            else -> {
                primaryTextColor = LetsDo.getQuadrantTextColor("q4", this)
                currentColor = LetsDo.getQuadrantTextColor("q4", this)
                backgroundColor =  LetsDo.getQuadrantBackColorInt("q4", this)
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 1f
            }
        }

        //TextView colour
        val currentNightMode = resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        // Night mode selects white for the text and spinner base colors; day, undefined and any
        // other mode select black.
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                textViewTextColor = Color.parseColor("#ffffff")
                tempCountryEditText = Color.parseColor("#ffffff")
                }
            Configuration.UI_MODE_NIGHT_NO -> {
                textViewTextColor = Color.parseColor("#000000")
                tempCountryEditText = Color.parseColor("#000000")
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                textViewTextColor = Color.parseColor("#000000")
                tempCountryEditText = Color.parseColor("#000000")
            }
            else -> {
                textViewTextColor = Color.parseColor("#000000")
                tempCountryEditText = Color.parseColor("#000000")
            }
        }

        //MATERIAL EDIT VIEW
        MaterialEditTextList.add(taskEditText)
        MaterialEditTextList.add(detailEditText)

        MaterialEditTextList.add(dueDateEditText)
        MaterialEditTextList.add(dueTimeEditText)

        MaterialEditTextList.add(repeatEditText)

        MaterialEditTextList.add(reminderEditText)
        /**
         *CARD
         */
        CardList.add(filterCardView)
        CardList.add(dateCardView)
        CardList.add(smallAddAttachmentButton)
        CardList.add(smallAddSubtaskButton)
        /**
         *DIVIDER
         */
        MenuItemList.add(divider1)
        MenuItemList.add(divider2)
        MenuItemList.add(divider3)

        /***
         * PUT THEM INTO ACTION
         */

        TransitionManager.beginDelayedTransition(root, Recolor())
        // Each edit text's accent becomes the quadrant text color, so underline and focus colors
        // follow the selected quadrant.
        for (mCustomView in MaterialEditTextList) {
            mCustomView.setPrimaryColor(primaryTextColor)
        }
        for (mCustomView in RocketImageList) {
            mCustomView.setColorFilter(primaryTextColor);
        }
        for (mCustomView in BetterSpinnerList) {
            mCustomView.setFloatingLabel(primaryTextColor)
            mCustomView.setBaseColor(tempCountryEditText)
            mCustomView.setPrimaryColor(primaryTextColor)
            mCustomView.setTextColor(textViewTextColor)
        }
        // Cards get the quadrant background through AlphaUtil.colorState, and invalidate forces a
        // redraw with the new tint.
        for (mCustomView in CardList) {
            mCustomView.setCardBackgroundColor(AlphaUtil.colorState(backgroundColor));
            mCustomView.invalidate()
        }
        noteCardView.setCardBackgroundColor(AlphaUtil.colorState(backgroundColor));
        noteCardView.invalidate()

        for (mCustomView in MenuItemList) {
            mCustomView.setBackgroundColor(primaryTextColor)
        }

        /***
         * colours for quadrant names
         */
        q1Text.setTextColor(LetsDo.getQuadrantTextColor("q1", this))
        // Each quadrant card keeps its own quadrant's colors whatever is selected. Selection is
        // shown only by the alpha values set above.
        q2Text.setTextColor(LetsDo.getQuadrantTextColor("q2", this))
        q3Text.setTextColor(LetsDo.getQuadrantTextColor("q3", this))
        q4Text.setTextColor(LetsDo.getQuadrantTextColor("q4", this))
        q1Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", this))
        q1Card.invalidate()
        q2Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", this))
        q2Card.invalidate()
        q3Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", this))
        q3Card.invalidate()
        q4Card.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", this))
        q4Card.invalidate()

        // Both button labels use contrasting() of the background color, so they change together
        // whenever the quadrant changes.
        deleteButtonText.setTextColor(AlphaUtil.colorState(backgroundColor.contrasting()))
        addButtonText.setTextColor(AlphaUtil.colorState(backgroundColor.contrasting()))
    }

    // Highlights the card of the selected quadrant and, once the scroll view
    // has been measured, scrolls that card into view.
    private fun setInitialValues() {
        // q1 needs no scrolling because it is the first card. The other branches wait for layout,
        // because a card's left edge is 0 until the scroll view has been measured.
        crashLog(this, "AddBottom: setting inital values")
        TransitionManager.beginDelayedTransition(root)
        when (currentQuadrant) {
            "q1" ->{
                q1Card.alpha = 1f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
            }
            "q2" ->{
                q1Card.alpha = 0.3f
                q2Card.alpha = 1f
                q3Card.alpha = 0.3f
                q4Card.alpha = 0.3f
                // Scrolls the strip so q2 is at the left edge. The listener removes itself after
                // the first layout with a non-zero size, so later layouts do not scroll again.
                quadrantScrollViw.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (quadrantScrollViw.measuredWidth > 0 && quadrantScrollViw.measuredHeight > 0) {
                                    quadrantScrollViw.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    quadrantScrollViw.smoothScrollTo(q2Card.left, 0)
                                }
                            }
                        }
                )
            }
            "q3" ->{
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 1f
                q4Card.alpha = 0.3f
                quadrantScrollViw.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (quadrantScrollViw.measuredWidth > 0 && quadrantScrollViw.measuredHeight > 0) {
                                    quadrantScrollViw.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    quadrantScrollViw.smoothScrollTo(q3Card.left, 0)
                                }
                            }
                        }
                )
            }
            else ->{
                q1Card.alpha = 0.3f
                q2Card.alpha = 0.3f
                q3Card.alpha = 0.3f
                q4Card.alpha = 1f
                quadrantScrollViw.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (quadrantScrollViw.measuredWidth > 0 && quadrantScrollViw.measuredHeight > 0) {
                                    quadrantScrollViw.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    quadrantScrollViw.smoothScrollTo(q4Card.left, 0)
                                }
                            }
                        }
                )
            }
        }
    }

    /**
     * Wires every interactive control on the form. It only registers listeners; nothing is opened
     * until the user taps.
     */
    private fun setClickListeners() {
        crashLog(this, "AddBottom: setting click listeners")
        // colorDialog runs first because updateSubtaskColor reads currentColor, which colorDialog
        // sets. The attachment rows are refreshed with the new quadrant key as a partial-update
        // payload.
        q1Card.setOnClickListener {
            colorDialog("q1")
            currentQuadrant = "q1"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }
        q2Card.setOnClickListener {
            colorDialog("q2")
            currentQuadrant = "q2"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }
        q3Card.setOnClickListener {
            colorDialog("q3")
            currentQuadrant = "q3"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }
        q4Card.setOnClickListener {
            colorDialog("q4")
            currentQuadrant = "q4"
            updateAttachmentColor(currentQuadrant)
            updateSubtaskColor(currentColor)
        }

        // The card and the field open the same filter list, so a tap anywhere on the filter row
        // works.
        filterCardView.setOnClickListener {
            showFilters()
        }
        filterEditText.setOnClickListener {
            showFilters()
        }

        // The picker opens on the stored due date if there is one, otherwise on today. Outside
        // debug mode it refuses dates before today.
        dueDateEditText.setOnClickListener {
            var instance = Calendar.getInstance()
            // Remembers the previously chosen time so that changing the date keeps it
            var oldDate:Date? = null
            if (dueDate != null) {
                instance = LetsDo.dateToCalendar(dueDate!!)
                oldDate = dueDate
            }
            val dialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                null, instance
            )
            dialog.setAccentColor(currentColor)
            dialog.vibrate(false)
            dialog.setCancelText(getString(R.string.cancel))
            if (!Prefs.debugMode) {
                dialog.setMinDate(Calendar.getInstance())
            }
            dialog.setThemeDark(LetsDo.getThemeMode(baseContext) == ThemeMode.DARK)
            // Calendar.set changes only year, month and day, so the time fields are then
            // overwritten explicitly. A previous 18:30:00 is carried over; with no previous date,
            // the time becomes 00:00:01.
            dialog.setOnDateSetListener { dialog, i, i2, i3 ->
                val instance = Calendar.getInstance()
                instance.set(i, i2, i3)
                dueDate = instance.time
                if (oldDate!= null){
                    dueDate!!.hours = oldDate.hours
                    dueDate!!.minutes = oldDate.minutes
                    dueDate!!.seconds = oldDate.seconds
                }else{
                    dueDate!!.hours = 0
                    dueDate!!.minutes = 0
                    dueDate!!.seconds = 1
                }
                // Calendar months start at 0, hence the +1 for LocalDate. A picked 5 March arrives
                // as month 2 and becomes LocalDate 2024-03-05 before formatting.
                dueDateEditText.setText(LocalDate.of(instance.year, instance.month + 1, instance.dayOfMonth).format(dateFormatter))
                TransitionManager.beginDelayedTransition(root)
                if (dueDate == null) {
                    dueDateCancelBtn.visibility = View.GONE
                } else {
                    dueDateCancelBtn.visibility = View.VISIBLE
                }
            }
            dialog.version = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2
            dialog.show(supportFragmentManager, "")
        }

        // The repeat, reminder and time state fields below are reset at once. The dependent text
        // fields and their cancel buttons are cleared 500 ms later by the posted runnable.
        dueDateCancelBtn.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            dueDateEditText.text!!.clear()
            dueDateCancelBtn.visibility = View.GONE
            // Time, repeat and reminder depend on the date, so they are cleared too
            Handler(Looper.getMainLooper()).postDelayed({
                dueTimeCancelBtn.visibility = View.GONE
                repeatCancelBtn.visibility = View.GONE
                reminderCancelBtn.visibility = View.GONE
                dueTimeEditText.text!!.clear()
                reminderEditText.text!!.clear()
                repeatEditText.text!!.clear()
            }, 500)
            // dueDate is set to null here, so the time, repeat and reminder handlers will refuse
            // to open until a new date is picked.
            dueDate = null
            timePicked = false
            recurrence = null
            repeatSummary = null
            firstReminderType = null
            firstReminderMultiplier = null
        }

        dueTimeEditText.setOnClickListener {
            // Without a date, the date field shows an error and its container shakes. The posted
            // runnable clears the error after 4 seconds.
            if (dueDate == null) {
                dueDateEditText.error = getString(R.string.choose_date_first)
                val technique = Technique.SHAKE
                technique.playOn(dueDateContainer)
                Handler(Looper.getMainLooper()).postDelayed({
                    dueDateEditText.error = null
                }, 4000)
            } else {
                var instance = Calendar.getInstance()
                // The picker starts at the stored time only once a time has been picked. Otherwise
                // it starts at the current clock time, even though dueDate may hold 00:00:01.
                if (timePicked) {
                    instance = LetsDo.dateToCalendar(dueDate!!)
                }
                val dialog = TimePickerDialog.newInstance(
                    null,
                    instance[Calendar.HOUR_OF_DAY],
                    instance[Calendar.MINUTE],
                    Prefs.show24Hrs
                )
                dialog.setAccentColor(currentColor)
                dialog.vibrate(false)
                // When the due date is today and debug mode is off, times earlier than now are
                // blocked.
                if (LetsDo.isToday(dueDate) && !Prefs.debugMode) {
                    dialog.setMinTime(Date().hours, Date().minutes, Date().seconds)
                }
                dialog.setThemeDark(LetsDo.getThemeMode(baseContext) == ThemeMode.DARK)
                // setTimeOnDate puts the chosen hour and minute on the existing date. The result
                // replaces dueDate, and the field text follows the 12 or 24 hour preference.
                dialog.setOnTimeSetListener { radialPickerLayout, hour, minute, second ->
                    timePicked = true
                    val instance = Calendar.getInstance()
                    instance.time = LetsDo.setTimeOnDate(dueDate!!, hour, minute, null)
                    if (Prefs.show24Hrs) {
                        dueTimeEditText.setText(
                            LetsDo.dateToLocalDateTime(instance.time)!!.format(
                                twentyfourhrtimeFormatter
                            )
                        )
                    } else {
                        dueTimeEditText.setText(
                            LetsDo.dateToLocalDateTime(instance.time)!!.format(
                                twelvehrtimeFormatter
                            )
                        )
                    }
                    TransitionManager.beginDelayedTransition(root)
                    dueTimeCancelBtn.visibility = View.VISIBLE
                    dueDate = instance.time
                }
                dialog.version = TimePickerDialog.Version.VERSION_2
                dialog.show(supportFragmentManager, "")
            }
        }

        // The reminder is cleared along with the time, because reminderEditText refuses to open
        // without a picked time. dueDate keeps its old time of day until saving pins it to
        // 00:00:01.
        dueTimeCancelBtn.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            timePicked = false
            dueTimeEditText.text!!.clear()
            dueTimeCancelBtn.visibility = View.GONE
            reminderCancelBtn.visibility = View.GONE
            reminderEditText.text!!.clear()
            firstReminderType = null
            firstReminderMultiplier = null
        }

        repeatEditText.setOnClickListener {
            // Repeat is gated by LetsDo.allowFeature(false); when that fails, the paywall opens
            // instead of the recurrence dialog.
            if (LetsDo.allowFeature(false)) {
                if (dueDate == null) {
                    dueDateEditText.error = getString(R.string.choose_date_first)
                    val technique = Technique.SHAKE
                    technique.playOn(dueDateContainer)
                    Handler(Looper.getMainLooper()).postDelayed({
                        dueDateEditText.error = null
                    }, 4000)
                } else {
                    // The stored RRULE string is parsed back into a Recurrence, so the list dialog
                    // shows the current choice as selected.
                    if (recurrence != null) {
                        pickerDialog.selectedRecurrence = RRuleFormatter().parse(recurrence!!)
                    }
                    pickerDialog.show(supportFragmentManager, "")
                }
            } else {
                LetsDo.showPayWall(supportFragmentManager)
            }
        }

        // Clears both the machine rule and its summary text, so the next save stores no repeat.
        repeatCancelBtn.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            recurrence = null
            repeatSummary = null
            repeatEditText.text!!.clear()
            repeatCancelBtn.visibility = View.GONE
        }

        // Checks run in order: a date is needed, then a picked time, then, on API 33 and later,
        // notification permission. Older releases skip the permission step and go straight to
        // checkReminderAllowed.
        reminderEditText.setOnClickListener {
            if (dueDate == null) {
                dueDateEditText.error = getString(R.string.choose_date_first)
                val technique = Technique.SHAKE
                technique.playOn(dueDateContainer)
                Handler(Looper.getMainLooper()).postDelayed({
                    dueDateEditText.error = null
                }, 4000)
            } else if (!timePicked) {
                dueTimeEditText.error = getString(R.string.choose_time_first)
                val technique = Technique.SHAKE
                technique.playOn(dueTimeContainer)
                Handler(Looper.getMainLooper()).postDelayed({
                    dueTimeEditText.error = null
                }, 4000)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkNotificationPermission()
            } else {
                checkReminderAllowed()
            }
        }

        reminderCancelBtn.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            firstReminderType = null
            firstReminderMultiplier = null
            reminderEditText.text!!.clear()
            reminderCancelBtn.visibility = View.GONE
        }

        // Focus is cleared first so the keyboard from the task or note field does not stay tied to
        // a hidden field. Subtasks are gated by allowFeature(false).
        addSubtaskButton.setOnClickListener {
            removeFocus()
            if (LetsDo.allowFeature(false)) {
                addSubtask()
            } else {
                LetsDo.showPayWall(supportFragmentManager)
            }
        }

        smallAddSubtaskButton.setOnClickListener {
            removeFocus()
            if (LetsDo.allowFeature(false)) {
                addSubtask()
            } else {
                LetsDo.showPayWall(supportFragmentManager)
            }
        }

        // A blank task text shakes the field and shows an error, and nothing is saved. Otherwise
        // notification consolidation is switched off in Prefs, the keyboard is hidden, and oldTask
        // decides between insert and update.
        addButton.setOnClickListener {
            TransitionManager.beginDelayedTransition(root)
            if (taskEditText.text.isNullOrBlank()) {
                val technique = Technique.SHAKE
                technique.playOn(taskEditText)
                taskEditText.error = getString(R.string.cannot_be_blank)
            } else {
                if (oldTask == null) {
                    Prefs.allowNotificationConsolidation = false
                    dismissKeyboard()
                    addNewTask()
                } else {
                    Prefs.allowNotificationConsolidation = false
                    dismissKeyboard()
                    updateTask()
                }
            }
        }

        // Deletion goes through a confirmation dialog; the actual change happens in deleteTask.
        deleteButton.setOnClickListener {
            val mdDialog = MaterialDialog(this)
            LetsDo.animateDialog(mdDialog)
            mdDialog.title(R.string.delete_task_confirmation)
            mdDialog.positiveButton(
                R.string.delete, click = { deleteTask() }
            )
            mdDialog.negativeButton(R.string.cancel, click = { it.dismiss() })
            mdDialog.show()
        }

        // Attachments use allowFeature(true), unlike subtasks and repeat, which pass false.
        // Permissions are checked before the type chooser opens.
        addAttachmentButton.setOnClickListener {
            removeFocus()
            if (LetsDo.allowFeature(true)) {
                checkPermissions()
            } else {
                LetsDo.showPayWall(supportFragmentManager)
            }
        }

        smallAddAttachmentButton.setOnClickListener {
            removeFocus()
            if (LetsDo.allowFeature(true)) {
                checkPermissions()
            } else {
                LetsDo.showPayWall(supportFragmentManager)
            }
        }
    }

    /**
     * If reminders are switched off in Prefs, the user is asked first. Pressing OK turns
     * Prefs.showReminder on and continues to the picker; cancelling leaves the reminder unset.
     */
    private fun checkReminderAllowed() {
        if (Prefs.showReminder) {
            showReminderPicker()
        } else {
            val alert = MaterialDialog(this)
            LetsDo.animateDialog(alert)
            alert.message(
                    R.string.reminder_off
            )
            alert.positiveButton(R.string.ok) {
                Prefs.showReminder = true
                showReminderPicker()
            }
            alert.negativeButton(R.string.cancel) {
            }
            alert.show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showReminderPicker() {
        // The reminder dialog has an amount field and a unit spinner. On confirm, the pair is
        // stored and reminderEditText shows a plural-aware label.
        val alert = MaterialDialog(this, ModalDialog).apply {
            LetsDo.animateDialog(this)
            customView(R.layout.reminder, scrollable = false, noVerticalPadding = true)
            getActionButton(WhichButton.POSITIVE).updateTextColor(currentColor)
            positiveButton(R.string.ok) {
                val typeSpinner = this.getCustomView().findViewById<MaterialBetterSpinner>(R.id.alarm_spinner)
                val amount = this.getCustomView().findViewById<MaterialEditText>(R.id.editMultiplierField)
                // The watcher below keeps the OK button disabled while the amount is blank, so
                // toInt receives non-blank text.
                firstReminderMultiplier = amount.text!!.toString().toInt()
                firstReminderType = typeSpinner.text.toString()

                TransitionManager.beginDelayedTransition(root)
                // Units are matched case-insensitively against both the singular and plural
                // strings. Amount 3 with unit "hours" selects R.plurals.hours with quantity 3, and
                // the same resource covers the singular form when the amount is 1.
                if (typeSpinner.text.toString().equals(getString(R.string.minute), true) || typeSpinner.text.toString().equals(getString(R.string.minutes), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.minutes, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (typeSpinner.text.toString().equals(getString(R.string.hour), true) || typeSpinner.text.toString().equals(getString(R.string.hours), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.hours, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (typeSpinner.text.toString().equals(getString(R.string.day), true) || typeSpinner.text.toString().equals(getString(R.string.days), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.days, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                if (typeSpinner.text.toString().equals(getString(R.string.week), true) || typeSpinner.text.toString().equals(getString(R.string.weeks), true)) {
                    reminderEditText.setText(resources.getQuantityString(R.plurals.weeks, amount.text!!.toString().toInt(), amount.text!!.toString().toInt()))
                    reminderCancelBtn.visibility = View.VISIBLE
                }
                amount.removeTextChangedListener(object : TextWatcher {

                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int,
                                                   count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int,
                                               before: Int, count: Int) {
                    }
                })

            }

        }
        // The dialog is shown before its custom views are looked up and filled, so the fields
        // exist when they are prefilled and colored below.
        alert.show()
        val spinner = alert.getCustomView().findViewById<MaterialBetterSpinner>(R.id.alarm_spinner)
        val amount = alert.getCustomView().findViewById<MaterialEditText>(R.id.editMultiplierField)

        spinner.setPrimaryColor(currentColor)
        amount.setPrimaryColor(currentColor)

        TransitionManager.beginDelayedTransition(root)

        // The dialog reopens with the last chosen pair; with no previous choice it starts at
        // amount "0" with the minute unit.
        if (firstReminderMultiplier != null && firstReminderType != null) {
            amount.setText(firstReminderMultiplier.toString())
            spinner.setText(firstReminderType)
        } else {
            amount.setText("0")
            spinner.setText(getString(R.string.minute))
        }
        val adapter: Array<String>

        // The spinner starts with the plural unit list. The watcher swaps in the singular list
        // when the amount becomes exactly 1.
        adapter = Ratings.resourses.getStringArray(R.array.alarm_array_plural)
        spinner.setAdapter(ArrayAdapter(this@AddTask, R.layout.my_drop_list, adapter))

        val actionButton = alert.getActionButton(WhichButton.POSITIVE)
        actionButton.updateTextColor(currentColor)
        // Keeps the unit's grammatical number in step with the amount. Typing 1 while "minutes" is
        // shown swaps in the singular array and converts the text to "minute"; typing 12 swaps
        // back to plural.
        amount.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(arg0: Editable) {


                if (arg0.length > 0) {
                    // Text that does not parse as an Int is skipped through the caught
                    // NumberFormatException, so the unit list stays as it was.
                    try {
                        val intAm = arg0.toString().toInt()
                        if (intAm == 1) {
                            TransitionManager.beginDelayedTransition(root)
                            val current = spinner.text.toString()
                            val spinnerAdapter = Ratings.resourses.getStringArray(R.array.alarm_array)
                            spinner.setAdapter(ArrayAdapter(this@AddTask, R.layout.my_drop_list, spinnerAdapter))
                            val apply = setSpinnerText(current, false)
                            spinner.setText(apply)
                        } else {
                            TransitionManager.beginDelayedTransition(root)
                            val current = spinner.text.toString()
                            val spinnerAdapter = Ratings.resourses.getStringArray(R.array.alarm_array_plural)
                            spinner.setAdapter(ArrayAdapter(this@AddTask, R.layout.my_drop_list, spinnerAdapter))
                            val apply = setSpinnerText(current, true)
                            spinner.setText(apply)
                        }
                    } catch (ignored: NumberFormatException) {
                    }

                }

                // The OK button is enabled only while the trimmed amount is non-empty. The same
                // rule is applied in onTextChanged and once more after the listener is attached.
                actionButton.isEnabled = arg0.toString().trim { it <= ' ' }.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                TransitionManager.beginDelayedTransition(root)
                actionButton.isEnabled = s.toString().trim { it <= ' ' }.isNotEmpty()
            }
        })


        actionButton.isEnabled = amount.text!!.toString().trim { it <= ' ' }.isNotEmpty()


    }

    /**
     * Copies the stored task into the form and the shared fields. It needs the recycler views and
     * attachmentAdapter to exist already. It assumes filter and has_date are non-null, and that
     * due_date is set whenever has_date or time_picked is true.
     */
    private fun populateOldTask() {

        crashLog(this, "AddBottom: private fun populateOldTask called")
        TransitionManager.beginDelayedTransition(root)

        // Task text
        if (!oldTask!!.task.isNullOrBlank()) {
            taskEditText.setText(oldTask!!.task)
        }

        // Task details
        if (!oldTask!!.note.isNullOrBlank()) {
            detailEditText.setText(oldTask!!.note)
        }

        // Task Filter
        filterEditText.setText(oldTask!!.filter)
        // currentFilter must be set in edit mode too, because updateTask writes it back to the
        // task.
        currentFilter = oldTask!!.filter!!

        // RepeatSummary
        repeatSummary = oldTask!!.repeat_summary

        // Due date
        if (oldTask!!.has_date!!) {
            // Shows the stored date with the same formatter the date picker uses, then stores it
            // in dueDate so the time, repeat and reminder handlers treat the date as chosen.
            val calendar = LetsDo.dateToCalendar(oldTask!!.due_date!!)
            dueDateEditText.setText(
                LocalDate.of(
                    calendar.year,
                    calendar.month + 1,
                    calendar.dayOfMonth
                ).format(dateFormatter)
            )
            dueDate = oldTask!!.due_date!!
        }

        // Due time
        if (oldTask!!.time_picked) {
            // The time is read from the same due_date instant. Setting timePicked to true here
            // keeps the stored time when the task is saved again.
            val calendar = LetsDo.dateToCalendar(oldTask!!.due_date!!)

            if (Prefs.show24Hrs) {
                dueTimeEditText.setText(
                    LetsDo.dateToLocalDateTime(calendar.time)!!.format(
                        twentyfourhrtimeFormatter
                    )
                )
            } else {
                dueTimeEditText.setText(
                    LetsDo.dateToLocalDateTime(calendar.time)!!.format(
                        twelvehrtimeFormatter
                    )
                )
            }
            repeatContainer.visibility = View.VISIBLE
            dueTimeContainer.visibility = View.VISIBLE
            reminderContainer.visibility = View.VISIBLE

            timePicked = true
        }

        // Repeat
        if (!oldTask!!.repeat_string.isNullOrBlank()) {

            // Converts the stored RRULE string into readable text for the field. The raw string
            // goes into recurrence, so an unchanged repeat is written back as it was.
            val dateFormat = DateFormat.getDateInstance()
            val formatter: RecurrenceFormatter = RecurrenceFormatter(dateFormat)

            repeatEditText.setText(
                formatter.format(
                    this,
                    RRuleFormatter().parse(oldTask!!.repeat_string!!)
                )
            )
            recurrence = oldTask!!.repeat_string!!
        }

        // Reminder
        if (oldTask!!.first_reminder_multiplier != null && oldTask!!.first_reminder_type != null) {

            firstReminderMultiplier = oldTask!!.first_reminder_multiplier
            firstReminderType = oldTask!!.first_reminder_type

            // The stored unit is matched against both singular and plural strings. A stored
            // multiplier of 2 with type "days" shows the quantity-2 form of R.plurals.days.
            if (firstReminderType.equals(
                    getString(R.string.minute), true
                ) || firstReminderType.equals(getString(R.string.minutes), true)
            ) {

                val currentValue = resources.getQuantityString(
                    R.plurals.minutes,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(
                    getString(R.string.hour), true
                ) || firstReminderType.equals(getString(R.string.hours), true)
            ) {

                val currentValue = resources.getQuantityString(
                    R.plurals.hours,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(
                    getString(R.string.day), true
                ) || firstReminderType.equals(getString(R.string.days), true)
            ) {

                val currentValue = resources.getQuantityString(
                    R.plurals.days,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }

            if (firstReminderType.equals(
                    getString(R.string.week), true
                ) || firstReminderType.equals(getString(R.string.weeks), true)
            ) {

                val currentValue = resources.getQuantityString(
                    R.plurals.weeks,
                    firstReminderMultiplier!!,
                    firstReminderMultiplier!!
                )

                reminderEditText.setText(currentValue)

                reminderCancelBtn.visibility = View.VISIBLE
            }
        }

        // Attachments
        if (!oldTask!!.attachments.isNullOrEmpty()) {

            // Each stored attachment is copied field by field into a new unmanaged Attachments
            // that keeps its _id, bytes, position, date, name and type. updateTask later adds
            // these copies to the task.
            for (i in 0 until oldTask!!.attachments!!.size) {

                val newAttachment = Attachments()
                newAttachment._id = oldTask!!.attachments!![i]!!._id
                newAttachment.attachment = oldTask!!.attachments!![i]!!.attachment
                newAttachment.position = oldTask!!.attachments!![i]!!.position
                newAttachment.date_added = oldTask!!.attachments!![i]!!.date_added
                newAttachment.name = oldTask!!.attachments!![i]!!.name
                newAttachment.type = oldTask!!.attachments!![i]!!.type

                allAttachments.add(newAttachment)
            }

            // Notifying fires the observer's onChanged, which picks the add-attachment button for
            // the loaded count.
            attachmentAdapter!!.notifyDataSetChanged()

        } else {

            // With no stored attachments, only the compact card is hidden here; the full button
            // keeps the visibility it has in the layout.
            smallAddAttachmentButton.visibility = View.GONE
        }

        // Subtasks
        if (!oldTask!!.subTasks.isNullOrEmpty()) {

            // Subtasks are added in stored position order as unmanaged copies. Button visibility
            // is set directly below because this path sends no adapter notification.
            val sortedArray = oldTask!!.subTasks!!.sort("position")

            for (i in 0 until sortedArray.size) {

                val newSubTask = SubTasks()
                newSubTask._id = sortedArray[i]!!._id
                newSubTask.subTask = sortedArray[i]!!.subTask
                newSubTask.complete = sortedArray[i]!!.complete
                newSubTask.position = sortedArray[i]!!.position

                subtaskList.add(newSubTask)
            }

            smallAddSubtaskButton.visibility = View.VISIBLE
            addSubtaskButton.visibility = View.GONE

        } else {

            smallAddSubtaskButton.visibility = View.GONE
            addSubtaskButton.visibility = View.VISIBLE
        }
    }

    /**
     * Due instant, or null for no date. Its time fields are changed in place by the date and time
     * pickers and by the save methods.
     */
    private var dueDate: Date? = null

    /**
     * Unit text exactly as shown in the spinner, singular or plural. It is stored as is and
     * matched again by populateOldTask and LetsDo.getReminderDate.
     */
    private var firstReminderType : String? = null

    /**
     * Recurrence as an RRULE string produced by RRuleFormatter, or null when the task does not
     * repeat.
     */
    private var recurrence : String? = null

    /**
     * Readable recurrence text from RecurrenceFormatter, saved next to the rule.
     */
    private var repeatSummary: String? = null

    /**
     * Writes the form into the stored task inside an asynchronous Realm transaction, then closes
     * the screen right after scheduling it. Errors only reach the Timber log in the error
     * callback.
     */
    private fun updateTask()
    {
        crashLog(this, "AddBottom: updateTask called")
        // Inside the background transaction the task is fetched again by the intent's id. The
        // managed oldTask field from onCreate belongs to the UI thread's Realm.
        LetsDo.defaultRealm.executeTransactionAsync ({ bgRealm ->
            // Unmanaged copy of the stored task, used to check whether the due date or recurrence changed.
            val oldTaskStored: Tasks = bgRealm.where(Tasks::class.java).equalTo("_id", ObjectId(intent.extras!!.getString("oldTask"))
            ).findFirst()!!
            // copyFromRealm takes an unmanaged snapshot before any edits. The due date and rule
            // compared below are therefore the values stored before this save.
            val oldTask = bgRealm.copyFromRealm(oldTaskStored)
            // This second lookup returns the managed object that the assignments below modify
            // inside the transaction.
            val newTaskStored = bgRealm.where(Tasks::class.java).equalTo("_id", ObjectId(intent.extras!!.getString("oldTask"))).findFirst()!!
            val newTask = newTaskStored
            newTask.task = taskEditText.text!!.toString()
            newTask.note = detailEditText.text!!.toString()
            newTask.quadrant = currentQuadrant
            newTask.filter = currentFilter
            newTask.date_added = Date()
            newTask.time_picked = timePicked
            // Without a picked time the due date is pinned to the start of the day.
            if (!timePicked && dueDate != null) {
                // Without a picked time, the day is pinned to 00:00:01, the same value the date
                // picker uses for a new date.
                dueDate!!.hours = 0
                dueDate!!.minutes = 0
                dueDate!!.seconds = 1
            }
            newTask.has_date = dueDate != null
            newTask.due_date = dueDate
            newTask.repeat_string = recurrence
            newTask.complete = false
            newTask.repeat_summary = this.repeatSummary
            // recur_count keeps its value only when a recurrence exists and both the due date and
            // the rule are unchanged. Moving the date by one day with the same rule resets it to
            // 0, and so does removing the recurrence.
            if (recurrence != null) {
                if (oldTask.due_date == dueDate
                        && oldTask.repeat_string == recurrence) {
                    Timber.e("nothing different apparently")
                }
                else {
                    newTask.recur_count = 0
                    Timber.e("counter reset because of change somewhere")
                }
            }
            else {
                newTask.recur_count = 0
                Timber.e("no recurrence so counter reset")
            }
            // The stored subtask list is cleared and rebuilt from subtaskList in its current
            // order. An empty subtaskList just clears it, and a null list is left untouched.
            if (subtaskList.isEmpty() && newTask.subTasks != null) {
                newTask.subTasks!!.clear()
            } else if (!subtaskList.isEmpty()) {
                if (newTask.subTasks != null) {
                    newTask.subTasks!!.clear()
                }
                for (i in subtaskList.indices) {
                    if (newTask.subTasks != null) {
                        newTask.subTasks!!.add(subtaskList[i])
                    }
                }
            }
            if (!allAttachments.isEmpty()) {
                val attachments = RealmList<Attachments>()
                if (newTask.attachments != null && !newTask.attachments!!.isEmpty()) {
                    // deleteAllFromRealm removes the old attachment objects from the database, not
                    // only their references. The copies made in populateOldTask, which keep the
                    // old _ids, are then added back from allAttachments.
                    newTask.attachments!!.deleteAllFromRealm()
                }
                for (i in allAttachments.indices) {
                    attachments.add(allAttachments[i])
                }
                for (j in attachments.indices) {
                    newTask.attachments!!.add(attachments[j])
                }
            } else if (newTask.attachments != null && !newTask.attachments!!.isEmpty()) {
                newTask.attachments!!.clear()
            }
            // With a full reminder pair and a date, the reminder instant is stored and, if
            // reminders are enabled, scheduled with the task's existing notification_id. Otherwise
            // the reminder fields are cleared and any pending notification for that id is
            // cancelled.
            if (firstReminderMultiplier != null
                    && firstReminderType != null
                    && dueDate != null) {
                newTask.first_reminder_multiplier = firstReminderMultiplier!!
                newTask.first_reminder_type = firstReminderType
                val remindDate = LetsDo.getReminderDate(this@AddTask,
                        dueDate!!, firstReminderMultiplier!!, firstReminderType!!)
                newTask.first_reminder = remindDate
                if (Prefs.showReminder)
                {
                    LetsDo.remind(
                            this@AddTask,
                            LetsDo.getReminderDate(this@AddTask,
                                    dueDate!!,
                                    firstReminderMultiplier!!,
                                    firstReminderType!!),
                            taskEditText.text!!.toString(), currentQuadrant,
                            newTask.notification_id,
                            newTask.first_reminder_multiplier,
                            newTask.first_reminder_type)
                    addNotificationToRealm = false
                }
            }
            // No reminder anymore: clear the reminder fields and cancel the pending notification.
            else {
                newTask.first_reminder = null
                newTask.first_reminder_type = null
                newTask.first_reminder_multiplier = null
                LetsDo.cancelRemind(baseContext, newTask.task!!, newTask.quadrant!!, newTask.notification_id.toLong())
            }
            // insertOrUpdate runs on the managed object edited above, after all fields have been
            // assigned.
            bgRealm.insertOrUpdate(newTask)
        }, {
        }, { error -> Timber.e(error) })
        finish()
    }

    /**
     * Builds an unmanaged Tasks from the form on the UI thread, schedules its reminder if one is
     * set, inserts it in an asynchronous transaction, and closes the screen without waiting for
     * the insert.
     */
    private fun addNewTask()
    {
        crashLog(this, "AddBottom: addNewTask() called")
        val newTask = Tasks()
        newTask.task = taskEditText.text!!.toString()
        newTask.note = detailEditText.text!!.toString()
        newTask.quadrant = currentQuadrant
        // This value is overwritten before insert by the per-quadrant count computed below.
        newTask.position = LetsDo.defaultRealm.where(Tasks::class.java).findAll().size + 1
        newTask.filter = currentFilter
        newTask.date_added = Date()
        newTask.time_picked = timePicked
        newTask.repeat_summary = repeatSummary
        // Same rule as in updateTask: a date with no picked time is stored at 00:00:01 of that
        // day.
        if (!timePicked && dueDate != null) {
            dueDate!!.hours = 0
            dueDate!!.minutes = 0
            dueDate!!.seconds = 1
        }
        newTask.has_date = dueDate != null
        newTask.due_date = dueDate
        newTask.repeat_string = recurrence
        newTask.complete = false
        // Subtasks go into a fresh RealmList. An empty subtaskList still yields an empty list
        // rather than null.
        val realList = RealmList<SubTasks>()
        if (!subtaskList.isEmpty()) {
            for (i in subtaskList.indices) {
                realList.add(subtaskList[i])
            }
        }
        if (firstReminderMultiplier != null
                && firstReminderType != null
                && dueDate != null) {
            // The notification id comes from the current millisecond clock. toInt keeps only the
            // low 32 bits, so the id can be negative. It is used to schedule and later cancel the
            // reminder.
            newTask.notification_id = Date().time.toInt()
            newTask.first_reminder_multiplier = firstReminderMultiplier
            newTask.first_reminder_type = firstReminderType
            val remindDate = LetsDo.getReminderDate(this, dueDate!!, firstReminderMultiplier!!, firstReminderType!!)
            newTask.first_reminder = remindDate
            if (Prefs.showReminder) {
                LetsDo.remind(this, LetsDo.getReminderDate(this, dueDate!!, firstReminderMultiplier!!, firstReminderType!!), taskEditText.text!!.toString(),
                        currentQuadrant,
                        newTask.notification_id,
                        newTask.first_reminder_multiplier,
                        newTask.first_reminder_type)
            }
        } else {
            newTask.first_reminder = null
            newTask.first_reminder_type = null
            newTask.first_reminder_multiplier = null
        }
        // The attachments list is assigned only when something was attached; otherwise the field
        // keeps its default value.
        val attachments = RealmList<Attachments>()
        if (!allAttachments.isEmpty()) {
            for (i in allAttachments.indices) {
                attachments.add(allAttachments[i])
            }
            newTask.attachments = attachments
        }
        newTask.subTasks = realList
        // The position is the count of tasks already in this quadrant. With three tasks in q2, the
        // new q2 task gets position 3.
        newTask.position = LetsDo.defaultRealm.where(Tasks::class.java).equalTo("quadrant", currentQuadrant).findAll().size
        val finalNewTask = newTask
        LetsDo.defaultRealm.executeTransactionAsync { bgRealm -> bgRealm.insert(finalNewTask) }
        finish()
    }

    /**
     * Returns the unit in the requested grammatical number. Minute, hour and day are recognised in
     * either form; any other text falls through to week or weeks.
     */
    fun setSpinnerText(original: String, shouldBePlural: Boolean): String
    {
        crashLog(this, "AddBottom: setSpinnerText")
        TransitionManager.beginDelayedTransition(root)
        if (original.equals(getString(R.string.minute), ignoreCase = true)
                || original.equals(getString(R.string.minutes), ignoreCase = true)) {
            return if (shouldBePlural) {
                getString(R.string.minutes)
            } else getString(R.string.minute)
        }
        if (original.equals(getString(R.string.hour), ignoreCase = true)
                || original.equals(getString(R.string.hours), ignoreCase = true)) {
            return if (shouldBePlural) {
                getString(R.string.hours)
            } else getString(R.string.hour)
        }
        if (original.equals(getString(R.string.day), ignoreCase = true)
                || original.equals(getString(R.string.days), ignoreCase = true)) {
            return if (shouldBePlural) {
                getString(R.string.days)
            } else getString(R.string.day)
        }
        return if (shouldBePlural) {
            getString(R.string.weeks)
        } else getString(R.string.week)
    }

    /**
     * Builds the subtask list around the shared subtaskList and switches the add buttons on
     * full-data changes. It also installs the adapter's drag listener on most views, so a subtask
     * dragged anywhere over the form is handled by the adapter.
     */
    private fun doSubtaskRecyclerView() {
        this@AddTask.crashLog("AddBottom: doSubtaskRecyclerView")

        //Add swipe actions to RecyclerView
        subTaskTouchListener = RecyclerTouchListener(this, subTaskRecyclerView)

        // The adapter gets the same list object and the current accent color. Quadrant changes
        // later recolor rows through updateSubtaskColor payloads.
        subtaskAdapter = SubTaskAdapter(subtaskList, this, currentColor, this@AddTask, this)
        RecyclerStuff.createSubtaskRecyclerView(this, this@AddTask, subTaskRecyclerView, subtaskList, subTaskTouchListener, subtaskAdapter, currentColor)

        this@AddTask.subtaskAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden, so the buttons switch on notifyDataSetChanged calls.
            // addSubtask issues one after each insert.
            override fun onChanged() {
                val subtaskAmount = subtaskList.size
                if (subtaskAmount == 0) {
                    TransitionManager.beginDelayedTransition(root)
                    smallAddSubtaskButton.visibility = View.GONE
                    addSubtaskButton.visibility = View.VISIBLE
                } else {
                    smallAddSubtaskButton.visibility = View.VISIBLE
                    addSubtaskButton.visibility = View.GONE
                    subTaskRecyclerView.invalidate()
                }
            }
        })

        //Attach drag listener to all possible relevant viewgroups
        root.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        // The same drag listener instance is placed on the root and on nested views, so the
        // adapter receives drag events wherever the drag is over the screen.
        nestedScrollView.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        addToolbar.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        quadrantScrollViw.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        quadrantLinearLayout.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        dueTimeEditText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        dueDateEditText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        repeatEditText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        reminderEditText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        filterEditText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        dueDateCancelBtn.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        repeatCancelBtn.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q1Card.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q2Card.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q3Card.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q4Card.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q1Text.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q2Text.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q3Text.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        q4Text.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        filterCardView.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        dateCardView.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        noteCardView.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        divider1.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        divider2.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        divider3.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        dueDateContainer.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        dueTimeContainer.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        repeatContainer.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        reminderContainer.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        addButtonText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        deleteButtonText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        addAttachmentButton.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        smallAddAttachmentButton.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        addSubtaskButton.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        smallAddSubtaskButton.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        attachmentRecyclerView.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        detailEditText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())
        taskEditText.setOnDragListener(subtaskAdapter.getSubtaskDragInstance())

    }

    private fun updateAttachmentColor(newQuadrant: String) {
        // Sends the new quadrant key as a payload for each row. With no attachments, the range
        // 0..-1 is empty and nothing is notified.
        for (i in 0..allAttachments.size - 1) {
            attachmentAdapter!!.notifyItemChanged(i, newQuadrant)
        }
    }

    /**
     * Sends the new color as a payload for each subtask row so the rows can be recolored in place;
     * an empty list sends nothing.
     */
    private fun updateSubtaskColor(newColor: Int) {
        for (i in 0..subtaskList.size - 1) {
            subtaskAdapter.notifyItemChanged(i, newColor)
        }
    }

    /**
     * Lays out attachments in wrapping rows and ties the add buttons to the count. No attachments
     * shows the full button, one to four shows the compact card, and five or more hides both.
     */
    private fun doAttachmentRecyclerview() {

        //for the attachmentRecyclerview
        val manager: FlexboxLayoutManager = FlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        attachmentRecyclerView.layoutManager = manager
        // The adapter receives the allAttachments list object, plus currentColor and
        // currentQuadrant from the time of creation.
        attachmentAdapter =
            AttachmentAdapter(
                allAttachments,
                this,
                this,
                currentColor,
                currentQuadrant
            )
        attachmentRecyclerView.adapter = attachmentAdapter
        //only display the add buttons while there are fewer than five attachments
        attachmentAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (allAttachments.size == 0) {
                    TransitionManager.beginDelayedTransition(root)
                    smallAddAttachmentButton.setVisibility(View.GONE)
                    addAttachmentButton.setVisibility(View.VISIBLE)
                } else if (allAttachments.size in 1..4) {
                    smallAddAttachmentButton.setVisibility(View.VISIBLE)
                    addAttachmentButton.setVisibility(View.GONE)
                } else {
                    smallAddAttachmentButton.setVisibility(View.GONE)
                    addAttachmentButton.setVisibility(View.GONE)
                }
            }

            // Removals are handled too. Deleting one of five attachments brings back the compact
            // card, and deleting the last one brings back the full button.
            override fun onItemRangeRemoved(
                positionStart: Int,
                itemCount: Int
            ) {
                super.onItemRangeRemoved(positionStart, itemCount)
                if (allAttachments.size == 0) {
                    TransitionManager.beginDelayedTransition(root)
                    smallAddAttachmentButton.setVisibility(View.GONE)
                    addAttachmentButton.setVisibility(View.VISIBLE)
                } else if (allAttachments.size in 1..4) {
                    smallAddAttachmentButton.setVisibility(View.VISIBLE)
                    addAttachmentButton.setVisibility(View.GONE)
                } else {
                    smallAddAttachmentButton.setVisibility(View.GONE)
                    addAttachmentButton.setVisibility(View.GONE)
                }
            }
        })
    }

    internal fun dismissKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The task field's window token identifies this activity's window, so the keyboard is
        // hidden whichever field had focus.
        imm.hideSoftInputFromWindow(taskEditText.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes every entry directly inside the app cache directory when the screen is
        // destroyed. The elvis return skips the loop when listFiles gives null.
        for (x in cacheDir.listFiles()?: return) {
            x.delete()
        }
    }

    /**
     * Opens the custom editor seeded with the current rule, or DOES_NOT_REPEAT when none is set.
     */
    override fun onRecurrenceCustomClicked() {
        var mRecurrence: Recurrence
        if (recurrence == null || recurrence.isNullOrBlank()) {
            mRecurrence = Recurrence.DOES_NOT_REPEAT
        } else {
            mRecurrence = RRuleFormatter().parse(recurrence!!)
        }
        customDialog.selectedRecurrence = mRecurrence
        // dueDate?.time!! requires a due date. The repeat click handler only opens the list dialog
        // when dueDate is non-null, which satisfies this.
        customDialog.startDate = dueDate?.time!!
        customDialog.show(supportFragmentManager, "")
    }

    /**
     * Choosing "does not repeat" clears the rule, its summary and the field. Any other preset
     * stores the readable summary and the RRULE string that updateTask and addNewTask save.
     */
    override fun onRecurrencePresetSelected(receivedRecurrence: Recurrence) {
        TransitionManager.beginDelayedTransition(root)
        if (receivedRecurrence == Recurrence.DOES_NOT_REPEAT) {
            recurrence = null
            repeatEditText.text!!.clear()
            pickerDialog.selectedRecurrence = Recurrence.DOES_NOT_REPEAT
            repeatSummary = null
            repeatCancelBtn.visibility = View.GONE
        } else {
            val formatter = RecurrenceFormatter(DateFormat.getDateInstance())
            repeatEditText.setText(formatter.format(this, receivedRecurrence))
            repeatSummary = formatter.format(this, receivedRecurrence)
            recurrence = RRuleFormatter().format(receivedRecurrence)
            repeatCancelBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the result of the custom editor with the same rules as a preset, so a custom rule is
     * stored the same way.
     */
    override fun onRecurrenceCreated(receivedRecurrence: Recurrence) {
        TransitionManager.beginDelayedTransition(root)
        if (receivedRecurrence == Recurrence.DOES_NOT_REPEAT) {
            recurrence = null
            repeatEditText.text!!.clear()
            pickerDialog.selectedRecurrence = Recurrence.DOES_NOT_REPEAT
            repeatSummary = null
            repeatCancelBtn.visibility = View.GONE
        } else {
            val formatter = RecurrenceFormatter(DateFormat.getDateInstance())
            repeatEditText.setText(formatter.format(this, receivedRecurrence))
            repeatSummary = formatter.format(this, receivedRecurrence)
            recurrence = RRuleFormatter().format(receivedRecurrence)
            repeatCancelBtn.visibility = View.VISIBLE
        }
    }

    private fun showFilters() {
        // Distinct filter names are read from the Filters table without the "none" and "all"
        // strings, sorted ascending.
        val data = LetsDo.defaultRealm.where<Filters>()
            .notEqualTo("filter", getString(R.string.none))
            .notEqualTo("filter", getString(R.string.all)).distinct("filter")
            .sort("filter", Sort.ASCENDING).findAll()
        val allFilters = arrayListOf<String>()
        // "none" is added first so it is always at the top of the list, whatever names the table
        // holds.
        allFilters.add(getString(R.string.none)) //atop
        for (i in data.indices) {
            allFilters.add(data[i]!!.filter.toString())
        }
        val dialog = MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
            // Picking an item sets currentFilter, which the save methods write to the task, and
            // shows it in the field.
            listItems(items = allFilters) { _, _, text ->
                currentFilter = text.toString()
                filterEditText.setText(currentFilter)
            }
            show()
        }
    }

    /**
     * Runs [f] once the view has been laid out with a non-zero size.
     */
    private fun <T : View> T.afterMeasured(f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    /**
     * Sets a random entry of the suggestions array as the task hint.
     */
    private fun randomizeSuggestion() {
        val suggest: Array<String> = Ratings.resourses.getStringArray(R.array.suggestions)
        taskEditText.setHint(suggest.random())

    }

    private fun checkNotificationPermission() {
        val notifyPermission = arrayOf(POST_NOTIFICATIONS)
        // PermissionUtil reports one of four states. A first request or an earlier denial shows
        // the explanation dialog, a permanently blocked permission points to settings, and a
        // granted one continues to checkReminderAllowed.
        PermissionUtil.checkPermission(this, this, notifyPermission,
            object : PermissionUtil.PermissionAskListener {
                override fun onNeedPermission() {
                    lifecycleScope.launch { createNotificationPermissionRequestDialog() }
                }

                override fun onPermissionPreviouslyDenied() {
                    lifecycleScope.launch { createNotificationPermissionRequestDialog() }
                }

                override fun onPermissionDisabled() {
                    val dialog = MaterialDialog(this@AddTask)
                    LetsDo.animateDialog(dialog)
                    dialog
                        .title(R.string.permission_needed)
                        .message(R.string.go_to_settings_for_permission)
                        .positiveButton(R.string.settings,
                            click = {
                                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                            })
                        .negativeButton(R.string.cancel)
                        .show()
                }

                override fun onPermissionGranted() {
                    checkReminderAllowed()
                }
            })
    }

    private fun checkPermissions() {
        // Same flow as the notification check, but for CAMERA plus the version-dependent image
        // permission. A granted result opens addAttachment.
        val permissions = arrayOf(CAMERA, readImagePermission)
        PermissionUtil.checkPermission(this, this, permissions, object : PermissionUtil.PermissionAskListener {
            override fun onNeedPermission() {
                lifecycleScope.launch { createPermissionRequestDialog() }
            }

            override fun onPermissionPreviouslyDenied() {
                lifecycleScope.launch { createPermissionRequestDialog() }
            }

            override fun onPermissionDisabled() {
                MaterialDialog(this@AddTask).apply {
                    LetsDo.animateDialog(this)
                    title(R.string.permission_needed)
                    message(R.string.go_to_settings_for_permission)
                    positiveButton(R.string.settings) {
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        )
                    }
                    negativeButton(R.string.cancel)
                    show()
                }
            }

            override fun onPermissionGranted() {
                addAttachment()
            }
        })
    }

    /**
     * Asks for a subtask name and appends it to subtaskList. Blank text adds nothing, and the
     * dialog closes either way.
     */
    private fun addSubtask() {
        val dialog = MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
            customView(R.layout.add_subtask, horizontalPadding = true)
            getActionButton(WhichButton.POSITIVE).updateTextColor(currentColor)
            getActionButton(WhichButton.NEGATIVE).updateTextColor(currentColor)
            title(R.string.add_subtask)
            positiveButton(R.string.add) { dialog ->

                val text: MaterialEditText =
                    dialog.findViewById(R.id.sub_editText)

                if (!text.text.toString().isBlank()) {

                    if (text.text.toString().length > 0) {

                        val tasks = SubTasks()
                        tasks.subTask = text.text.toString()
                        // The position equals the list size before adding. With two subtasks, the
                        // new one gets position 2 and is notified at that index.
                        tasks.position = subtaskList.size
                        //add task to array list
                        subtaskList.add(tasks)
                        subtaskAdapter.notifyItemInserted(tasks.position!!)
                        // The full notifyDataSetChanged fires the observer's onChanged, which
                        // switches from the full add button to the compact card.
                        subtaskAdapter.notifyDataSetChanged()
                    }
                }
                dialog.dismiss()
            }
            negativeButton(click = { it.dismiss() })
        }

        // Focus is requested before show() so the name field is active when the dialog opens.
        val customView = dialog.getCustomView()
        val text: MaterialEditText =
            customView.findViewById(R.id.sub_editText)
        text.setPrimaryColor(currentColor)
        text.requestFocus()
        dialog.show()
    }

    /**
     * Shows three choices. Camera and file go through attachmentManager and return to mLauncher;
     * gallery uses the system photo picker limited to images.
     */
    private fun addAttachment() {

        val dialog = MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
            customView(R.layout.choose_attachment_type, horizontalPadding = true)
            show()
        }

        val customView = dialog.getCustomView()
        val pic = customView.findViewById<LinearLayout>(R.id.pic)
        val gal = customView.findViewById<LinearLayout>(R.id.gallery)
        val file = customView.findViewById<LinearLayout>(R.id.file)

        pic.setOnClickListener {
            dialog.dismiss()
            attachmentManager?.startCamera(mLauncher)
        }

        gal.setOnClickListener {

            dialog.dismiss()
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        file.setOnClickListener {
            dialog.dismiss()
            attachmentManager?.openFileSystem(mLauncher)
        }
    }

    @Throws(IOException::class)
    fun getBytes(context: Context, uri: Uri): ByteArray {
        // openInputStream!! fails if the resolver gives no stream. The stream is closed in
        // finally, and a failure while closing is logged rather than thrown.
        val stream = context.contentResolver.openInputStream(uri)!!
        try {
            return getBytes(stream)
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
    }

    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        // Copies the stream in 1024-byte chunks until read returns -1. A 2500-byte file is read as
        // 1024, 1024 and 452 bytes, and the result holds the whole content in memory.
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len = 0
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    fun createPermissionRequestDialog() {
        MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
            // lifecycleOwner binds the dialog to this activity's lifecycle. OK launches the
            // request for both permissions, and the result reaches requestPermissionsLauncher's
            // callback in onCreate.
            lifecycleOwner(this@AddTask)
            message(R.string.camera_and_gallery_required_attach)
            positiveButton(R.string.ok) { requestPermissionsLauncher.launch(arrayOf(CAMERA, readImagePermission)) }
            negativeButton(R.string.cancel, click = { it.dismiss() })
            show()
        }
    }

    fun createNotificationPermissionRequestDialog() {
        MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
            lifecycleOwner(this@AddTask)
            message(R.string.notification_permission_required)
            // OK asks for POST_NOTIFICATIONS. The answer arrives in
            // requestNotificationPermissionLauncher's callback registered in onCreate.
            positiveButton(R.string.ok) { requestNotificationPermissionLauncher.launch(POST_NOTIFICATIONS) }
            negativeButton(R.string.cancel, click = { it.dismiss() })
            show()
        }
    }

    fun showMyToast(text: String, image: Int) {
        // The navigation-bar bottom margin is applied on each call, so the card sits above the
        // system bar.
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(toast)

        // An image value of 0 hides the icon; any other value is used as a drawable resource id.
        if (image == 0) {
            TransitionManager.beginDelayedTransition(root)
            toastImage.visibility = View.GONE
        } else {
            TransitionManager.beginDelayedTransition(root)
            toastImage.setImageResource(image)
            toastImage.visibility = View.VISIBLE
        }

        message.text = text
        // Hides the card after 4 seconds. Ticks every second do nothing, and onFinish slides the
        // card out over 300 ms.
        val myCountDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                Technique.SLIDE_OUT_DOWN.getComposer().duration(300).hideOnFinished().playOn(toast)
            }

        }

        // The previous timer is cancelled, so repeated toasts restart the 4-second window instead
        // of hiding early.
        toastTimer?.cancel()
        toastTimer = myCountDownTimer
        myCountDownTimer.start()
        // Tapping the card runs onFinish at once to hide it; the timer keeps running and later
        // runs the same slide-out again.
        toast.setOnClickListener { myCountDownTimer.onFinish() }

        // The slide-in runs only when the card is not already visible, so a toast replacing
        // another updates its text in place.
        if (toast.visibility != View.VISIBLE)
            Technique.SLIDE_IN_UP.getComposer().duration(500).interpolate(OvershootInterpolator(0.8f)).showOnStart().playOn(toast)
    }

    /**
     * Clears focus from both text fields before a dialog opens, so the previous field does not
     * keep the keyboard active.
     */
    fun removeFocus() {
        detailEditText.clearFocus()
        taskEditText.clearFocus()
    }

    /**
     * This is required by EmptyListListener and does nothing on this screen.
     */
    override fun setEmptyList(visibility: Int, recyclerView: Int, emptyTextView: Int) {}

    /** Moves the task being edited to the archive, drops its reminder, and closes the screen. */
    private fun deleteTask() {
        // With no task loaded there is nothing to archive, and the screen just closes.
        val task = oldTask ?: return finish()
        // The flag change runs in a synchronous transaction on a Realm opened through
        // getDefaultRealm, and use closes it afterwards. The record is marked deleted with a
        // timestamp rather than removed.
        LetsDo.getDefaultRealm().use { realm ->
            realm.executeTransaction {
                it.where(Tasks::class.java).equalTo("_id", task._id).findFirst()?.apply {
                    deleted = true
                    date_deleted = Date()
                }
            }
        }
        // The reminder is cancelled with the task's notification id. Empty text and
        // currentQuadrant stand in when the stored text or quadrant is null.
        LetsDo.cancelRemind(this, task.task ?: "", task.quadrant ?: currentQuadrant, task.notification_id.toLong())
        // Widgets are refreshed before the screen closes, after the deleted flag has been written.
        LetsDo.updateWidgets(this)
        dismissKeyboard()
        finish()
    }

}
