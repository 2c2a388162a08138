package com.wellarix.a4do

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.attachmentManager.managers.AttachmentManager
import com.wellarix.a4do.modules.attachmentManager.managers.HideOption
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.theme.ThemeManager
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.util.Prefs
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.DynamicColors
import com.maltaisn.recurpicker.RecurrencePickerSettings
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import org.bson.types.ObjectId
import timber.log.Timber

/**
 * Screen for adding a task, or editing one when the "oldTask" extra holds the task's id string. It
 * also receives subtask and recurrence picker callbacks.
 */
class QuickAdd : AppCompatActivity(), CustomListener3,
    RecurrenceListCallback, RecurrencePickerCallback {
    /**
     * Used to show/hide image(pin) over due date button if date and/ or time was set
     */
    private lateinit var dueDateCancelBtn: ImageView
    private lateinit var dueTimeCancelBtn: ImageView
    private lateinit var repeatCancelBtn: ImageView
    private lateinit var reminderCancelBtn: ImageView
    internal lateinit var root: CoordinatorLayout
    private lateinit var filterEditText: MaterialEditText
    private lateinit var deleteButton: MaterialCardView
    private var currentColor = Prefs.q1LightTextColor
    private lateinit var addButtonText: TextView
    internal var oldTask: Tasks? = null
    private var subtaskList: MutableList<SubTasks> = ArrayList()

    internal lateinit var currentQuadrant: String
    private lateinit var currentFilter: String
    private lateinit var initialQuadrant: String
    private lateinit var subTaskRecyclerView: RecyclerView
    private lateinit var subTaskTouchListener: RecyclerTouchListener
    private var gallery = arrayOf("image/png", "image/jpg", "image/jpeg")
    private var files = arrayOf("*/*")
    private lateinit var attachmentManager : AttachmentManager

    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>

    private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>

    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    private var allowFinish = false

    private val settings = RecurrencePickerSettings()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Theme and dynamic colors are applied before super.onCreate so that the views inflated
        // below pick them up.
        setTheme(ThemeManager.getThemeResValue())
        if (Prefs.useMaterialYou) {
            DynamicColors.applyToActivitiesIfAvailable(application)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_task)
        // Lays the content out edge to edge, behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // An "initialQuadrant" extra overrides the preferred default quadrant. Both fields start
        // equal, and only currentQuadrant is meant to follow later changes.
        if (intent.extras?.getString("initialQuadrant") != null) {
            initialQuadrant = intent.extras!!.getString("initialQuadrant")!!
            currentQuadrant = intent.extras!!.getString("initialQuadrant")!!
        } else {
            initialQuadrant = Prefs.defaultQuickAddQuadrant
            currentQuadrant = Prefs.defaultQuickAddQuadrant
        }
        // These steps assign the lateinit views and fields that everything below uses, so they
        // must run first.
        setViews()
        colorDialog(initialQuadrant)
        setClickListeners()
        setInitialValues()
        doSubtaskRecyclerView()
        doAttachmentRecyclerview()


        //If old task exists -> populate with old task values


        if (intent.extras?.getString("oldTask") != null) {
            crashLog(this, "QuickAdd: oldTask != null")
            // ObjectId throws IllegalArgumentException if the extra is not a valid id string.
            // findFirst returns null when no task matches, which is why oldTask is read with ?.
            // below.
            oldTask = LetsDo.defaultRealm
                .where(Tasks::class.java).equalTo(
                    "_id", ObjectId(
                        intent.extras!!
                            .getString("oldTask")
                    )
                ).findFirst()
            crashLog(this, "QuickAdd: About to call populateOldTask")
            populateOldTask()


            // Started before the visibility changes so that they animate.
            TransitionManager.beginDelayedTransition(root)

            //VISIBILITY
            deleteButton.visibility = View.VISIBLE
            addButtonText.setText(R.string.update)
            // Time, repeat and reminder pins are only updated when a due date exists; otherwise
            // they keep their earlier state.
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

            crashLog(this, "QuickAdd: Oldtask == null")

            TransitionManager.beginDelayedTransition(root)

            // New task: nothing to delete, and the filter starts as "none" in both the field and
            // currentFilter.
            deleteButton.visibility = View.GONE
            addButtonText.setText(R.string.add)
            dueTimeCancelBtn.visibility = View.GONE
            repeatCancelBtn.visibility = View.GONE
            reminderCancelBtn.visibility = View.GONE

            filterEditText.setText(R.string.none)
            subtaskList.clear()
            currentFilter = getString(R.string.none)
        }

        //Set random hint suggestion
        randomizeSuggestion()

        //initialise attachment manager
        attachmentManager = AttachmentManager.AttachmentBuilder(this)
            .setUiTitle("Choose File")
            .allowMultiple(false)
            .asBottomSheet(true)
            .setOptionsTextColor(android.R.color.holo_green_light)
            .hide(HideOption.DOCUMENT)
            .setMaxPhotoSize(200000L)
            .galleryMimeTypes(gallery)
            .filesMimeTypes(files)
            .build()

        // Launchers must be registered before the activity is started, so this happens in
        // onCreate.
        requestPermissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions: Map<String, Boolean> ->
                if (permissions.containsValue(false)) {
                    val dialog = MaterialDialog(this)
                    LetsDo.animateDialog(dialog)
                    dialog.title(R.string.permission_needed)
                    dialog.message(R.string.attachments_cannot_be_added)
                    dialog.positiveButton(R.string.settings, click = settingsClick(this))
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                } else {
                    addAttachment()
                }
            }

        requestNotificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean->
                if (isGranted) {
                    // On grant, the reminder check runs again. On denial, the user is pointed to
                    // the system settings.
                    checkReminderAllowed()
                } else {

                    val dialog = MaterialDialog(this)
                    LetsDo.animateDialog(dialog)
                    dialog.title(R.string.permission_needed)
                    dialog.message(R.string.notification_permission_denied)
                    dialog.positiveButton(R.string.settings, click = notificationSettingsClick(this))
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }
            }

        pickMedia =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()
            ) { uri: Uri? ->
                if (uri != null) {

                    val byteArray = getBytes(this, uri)!!

                    // Files up to 10,000,000 bytes inclusive are accepted, for example 9,999,999
                    // bytes passes and 10,000,001 bytes shows the error toast.
                    if (byteArray.size <= 10000000) {

                        // Reuses the subtask input layout to ask for the attachment's name. The
                        // name is read from sub_editText.
                        val inflater = MaterialDialog(this)
                        LetsDo.animateDialog(inflater)

                        inflater.customView(
                            R.layout.add_subtask,
                            scrollable = false,
                            noVerticalPadding = false,
                            horizontalPadding = true
                        )
                        // Dialog buttons and the field take the current quadrant color.
                        inflater.getActionButton(WhichButton.POSITIVE)
                            .updateTextColor(currentColor)
                        inflater.getActionButton(WhichButton.NEGATIVE)
                            .updateTextColor(currentColor)
                        inflater.title(R.string.name_attachment)
                        inflater.positiveButton(
                            R.string.ok,
                            click = attachmentNameClick(this, uri)
                        )
                        inflater.negativeButton(click = attachmentNameCancelClick)

                        val editTextName = inflater.getCustomView()
                            .findViewById<MaterialEditText>(R.id.sub_editText)
                        editTextName
                            .setPrimaryColor(currentColor)
                        editTextName.requestFocus()
                        inflater.show()

                    } else {
                        // The keyboard is hidden first so that it does not cover the toast.
                        dismissKeyboard()
                        showMyToast(getString(R.string.file_too_big), R.drawable.error)
                    }

                } else {
                    Timber.e("PhotoPicker No media selected")
                }
            }

    }

    override fun onResume() {
        super.onResume()
        crashLog(this, "QuickAdd: onResume")

        // Added here and removed in onPause, so the listener is registered once per resume instead
        // of piling up.
        subTaskRecyclerView.addOnItemTouchListener(subTaskTouchListener)
        LetsDo.checkSubscription(this)

        // Stays false until the first resume. From then on, every pause calls closeQuickAdd,
        // including pauses caused by pickers or permission prompts.
        allowFinish = true
    }

    override fun onPause() {
        super.onPause()
        crashLog(this, "QuickAdd: onPause")
        subTaskRecyclerView.removeOnItemTouchListener(subTaskTouchListener)
        if (allowFinish) {
            closeQuickAdd()
        }
    }

}
