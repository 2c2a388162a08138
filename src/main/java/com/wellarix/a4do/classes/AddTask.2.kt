package com.wellarix.a4do.classes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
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
import com.wellarix.a4do.R
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.attachmentManager.managers.AttachmentManager
import com.wellarix.a4do.modules.attachmentManager.managers.HideOption
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.theme.ThemeManager
import com.wellarix.a4do.util.Prefs
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.DynamicColors
import com.maltaisn.recurpicker.RecurrencePickerSettings
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import java.util.ArrayList
import org.bson.types.ObjectId
import timber.log.Timber

/**
 * Screen for adding a task, or editing one when the intent carries an "oldTask" id. The
 * "initialQuadrant" extra is required, and onCreate throws without it.
 */
class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {

    // region define variables

    private var currentColor = Prefs.q1LightTextColor

    private lateinit var currentFilter: String

    internal lateinit var currentQuadrant: String

    private lateinit var initialQuadrant: String

    internal lateinit var root: CoordinatorLayout

    private lateinit var attachmentManager: AttachmentManager

    private lateinit var subTaskRecyclerView: RecyclerView

    private lateinit var subTaskTouchListener: RecyclerTouchListener

    private lateinit var addButtonText: TextView

    private lateinit var dueTimeCancelBtn: ImageView

    private lateinit var dueDateCancelBtn: ImageView

    private lateinit var repeatCancelBtn: ImageView

    private lateinit var reminderCancelBtn: ImageView

    internal var oldTask: Tasks? = null

    private lateinit var deleteButton: MaterialCardView

    private lateinit var filterEditText: MaterialEditText

    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>

    private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>

    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Holds both subtasks and photo attachments, which are added here as Attachments entries.
     */
    private var subtaskList: MutableList<SubTasks> = ArrayList()

    private var gallery = arrayOf("image/png", "image/jpg", "image/jpeg")

    private var files = arrayOf("*/*")

    private val settings = RecurrencePickerSettings()
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and dynamic colors must be set before super.onCreate, or the inflated views
        // keep the default theme.
        setTheme(ThemeManager.themeResValue)
        if (Prefs.useMaterialYou) {
            DynamicColors.applyToActivitiesIfAvailable(this.application)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_task)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Both quadrant fields start from the same extra; only currentQuadrant is meant to follow
        // later changes.
        initialQuadrant = intent.extras!!.getString("initialQuadrant")!!
        currentQuadrant = intent.extras!!.getString("initialQuadrant")!!
        // Later steps read the lateinit view fields, and reading one before it is assigned throws
        // UninitializedPropertyAccessException.
        setViews()
        colorDialog(initialQuadrant)
        setClickListeners()
        setInitialValues()
        doSubtaskRecyclerView()
        doAttachmentRecyclerview()
        // Edit mode. The extra must be a valid hex ObjectId string, or the ObjectId constructor
        // throws; findFirst returns null when no task matches.
        if (intent.extras?.getString("oldTask") != null) {
            crashLog(this, "AddBottom: oldTask != null")
            oldTask = LetsDo.defaultRealm.where(Tasks::class.java).equalTo("_id", ObjectId(intent.extras!!.getString("oldTask"))).findFirst()
            crashLog(this, "AddBottom: About to call populateOldTask")
            populateOldTask()
            // Animates the visibility changes that follow in this branch.
            TransitionManager.beginDelayedTransition(root)
            deleteButton.visibility = View.VISIBLE
            addButtonText.setText(R.string.update)
            // The time, repeat and reminder cancel buttons are only updated when the task has a
            // due date; otherwise they keep their layout visibility.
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
            crashLog(this, "AddTask: oldtask == null")
            TransitionManager.beginDelayedTransition(root)
            deleteButton.visibility = View.GONE
            addButtonText.setText(R.string.add)
            dueTimeCancelBtn.visibility = View.GONE
            repeatCancelBtn.visibility = View.GONE
            reminderCancelBtn.visibility = View.GONE
            filterEditText.setText(R.string.none)
            // A new task starts with no subtasks or attachments and the filter set to "none".
            subtaskList.clear()
            currentFilter = getString(R.string.none)
        }
        randomizeSuggestion()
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
        // Launchers must be registered before the activity reaches STARTED, which is why all three
        // are created in onCreate.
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
        requestNotificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // Once notifications are allowed, the reminder check runs again.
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
        pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {

                // Reads the whole picked file to measure it; the !! throws if getBytes returns
                // null.
                val imageSize = getBytes(this, uri)!!.size

                // Check if the image size is within the limit
                if (imageSize <= 10_000_000){
                    MaterialDialog(this).show {
                        LetsDo.animateDialog(this)
                        customView(R.layout.add_subtask, horizontalPadding = true)
                        getActionButton(WhichButton.POSITIVE).updateTextColor(currentColor)
                        getActionButton(WhichButton.NEGATIVE).updateTextColor(currentColor)
                        title(R.string.name_attachment)
                        positiveButton(R.string.ok) {
                            val editText = it.getCustomView().findViewById<MaterialEditText>(R.id.sub_editText)
                            val value = editText.text.toString().trim()
                            // Writes the trimmed name back, so a name made only of spaces shows as
                            // empty.
                            editText.setText(value, TextView.BufferType.EDITABLE)
                            if (value.isNotEmpty()) {
                                dismissKeyboard()
                                // The file is read a second time here and stored whole as the
                                // attachment's bytes.
                                val inputStream = contentResolver.openInputStream(uri)
                                val fileData = inputStream?.readBytes()
                                val attachment = Attachments()

                                with(attachment) {
                                    name = value
                                    file = fileData
                                    // The attachment is tagged with the quadrant the screen opened
                                    // with, not currentQuadrant.
                                    quadrant = initialQuadrant
                                }
                                subtaskList.add(attachment)
                                // A full refresh is used because the list holds mixed subtask and
                                // attachment rows.
                                listAdapter.notifyDataSetChanged()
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
                            it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                            it.dismiss()
                        }
                        // Runs when the dialog is built, so the name field is tinted and focused
                        // as soon as it appears.
                        val editText = this.getCustomView().findViewById<MaterialEditText>(R.id.sub_editText)

                        editText.setPrimaryColor(currentColor)
                        editText.requestFocus()
                    }
                } else {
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
        crashLog(this, "AddBottom: onResume")
        // The listener is added on every resume and removed on every pause, so it is never
        // attached twice.
        subTaskRecyclerView.addOnItemTouchListener(subTaskTouchListener)
        LetsDo.checkSubscription(this)
    }

    override fun onPause() {
        super.onPause()
        crashLog(this, "AddBottom: onPause")
        subTaskRecyclerView.removeOnItemTouchListener(subTaskTouchListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

}
