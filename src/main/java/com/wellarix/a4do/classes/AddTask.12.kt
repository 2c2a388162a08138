package com.wellarix.a4do.classes

import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.wellarix.a4do.R
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.db.adapters.SubTaskAdapter
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.PermissionUtil
import com.wellarix.a4do.modules.attachmentManager.managers.AttachmentManager
import com.wellarix.a4do.util.Prefs
import com.google.android.material.card.MaterialCardView
import com.jaredrummler.android.animations.Technique
import com.maltaisn.recurpicker.RecurrencePickerSettings
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import dev.chrisbanes.insetter.Insetter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

class AddTask : AppCompatActivity(), CustomListener3, RecurrenceListCallback,
    RecurrencePickerCallback {

    lateinit var root: CoordinatorLayout

    private lateinit var detailEditText: MaterialEditText
    private lateinit var taskEditText: MaterialEditText
    var dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    /**
     * This gives a 24-hour form such as 14:05, while the next formatter gives a 12-hour form such
     * as 2:05 PM. Both use the default locale at the moment the activity is created.
     */
    var twentyfourhrtimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    var twelvehrtimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

    private var subtaskList: MutableList<SubTasks> = ArrayList()
    private lateinit var subtaskAdapter: SubTaskAdapter

    private lateinit var toast: MaterialCardView
    private lateinit var message: TextView
    private lateinit var toastImage: ImageView
    private var currentColor = Prefs.q1LightTextColor

    var gallery: Array<String> = arrayOf("image/png", "image/jpg", "image/jpeg")
    var files: Array<String> = arrayOf("*/*")
    /**
     * From Android 13 on, image access uses READ_MEDIA_IMAGES. Older releases only know
     * READ_EXTERNAL_STORAGE.
     */
    private val readImagePermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            READ_MEDIA_IMAGES
        else READ_EXTERNAL_STORAGE

    private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    private fun checkPermissions() {
        val permissions = arrayOf(CAMERA, readImagePermission)
        PermissionUtil.checkPermission(this, this, permissions, object : PermissionUtil.PermissionAskListener {
            override fun onNeedPermission() {
                lifecycleScope.launch { createPermissionRequestDialog() }
            }

            override fun onPermissionPreviouslyDenied() {
                lifecycleScope.launch { createPermissionRequestDialog() }
            }

            // The permission can no longer be requested from the app, so the user is sent to this
            // package's app-details settings screen.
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

            // Once both permissions are held, the attachment type chooser opens directly.
            override fun onPermissionGranted() {
                addAttachment()
            }
        })
    }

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

                // Blank or whitespace-only input adds nothing, but the dialog is still dismissed.
                if (!text.text.toString().isBlank()) {

                    if (text.text.toString().length > 0) {

                        val tasks = SubTasks()
                        tasks.subTask = text.text.toString()
                        // The position is taken before the add, so it equals the new item's index.
                        // With 3 subtasks the new one gets position 3.
                        tasks.position = subtaskList.size
                        //add task to array list
                        subtaskList.add(tasks)
                        subtaskAdapter.notifyItemInserted(tasks.position!!)
                        subtaskAdapter.notifyDataSetChanged()
                    }
                }
                dialog.dismiss()
            }
            negativeButton(click = { it.dismiss() })
        }

        // The custom view is fetched before show so the field is already coloured and focused when
        // the dialog appears.
        val customView = dialog.getCustomView()
        val text: MaterialEditText =
            customView.findViewById(R.id.sub_editText)
        text.setPrimaryColor(currentColor)
        text.requestFocus()
        dialog.show()
    }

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

        // Each option closes the chooser first. With a null attachmentManager, the camera and file
        // options then do nothing.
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

    private lateinit var settings: RecurrencePickerSettings

    private var attachmentManager: AttachmentManager? = null
    private var mLauncher: ActivityResultLauncher<Intent>? = null

    @Throws(IOException::class)
    fun getBytes(context: Context, uri: Uri): ByteArray {
        // openInputStream can return null, for example when the provider has no such content. The
        // non-null assertion then throws a NullPointerException rather than an IOException.
        val stream = context.contentResolver.openInputStream(uri)!!
        // The finally block closes the stream even when reading fails. A failure while closing is
        // only logged, so it never replaces the read result or the read error.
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
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len = 0
        // read returns the number of bytes filled, which can be fewer than the buffer size, so
        // only len bytes are copied. A 2500-byte stream is read as 1024, 1024 and 452 bytes, and
        // read returns -1 at the end.
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    fun createPermissionRequestDialog() {
        MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
            // Tying the dialog to the activity lifecycle lets it be dismissed when the activity is
            // destroyed.
            lifecycleOwner(this@AddTask)
            message(R.string.camera_and_gallery_required_attach)
            // Camera and image-read permissions are requested together, matching the set checked
            // in checkPermissions.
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
            positiveButton(R.string.ok) { requestNotificationPermissionLauncher.launch(POST_NOTIFICATIONS) }
            negativeButton(R.string.cancel, click = { it.dismiss() })
            show()
        }
    }

    fun showMyToast(text: String, image: Int) {
        // The bottom margin follows the navigation bar inset so the toast sits above the system
        // bar.
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(toast)

        // An image id of 0 means the toast shows no icon.
        if (image == 0) {
            TransitionManager.beginDelayedTransition(root)
            toastImage.visibility = View.GONE
        } else {
            TransitionManager.beginDelayedTransition(root)
            toastImage.setImageResource(image)
            toastImage.visibility = View.VISIBLE
        }

        message.text = text
        // The timer runs for 4 s with a tick every 1 s. Only onFinish acts, sliding the toast out.
        val myCountDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                Technique.SLIDE_OUT_DOWN.getComposer().duration(300).hideOnFinished().playOn(toast)
            }

        }

        myCountDownTimer.cancel()
        myCountDownTimer.start()
        // Tapping the toast hides it at once instead of waiting for the timer.
        toast.setOnClickListener { myCountDownTimer.onFinish() }

        // The slide-in only plays when the toast is hidden, so a repeated call just swaps the text
        // and image in place.
        if (toast.visibility != View.VISIBLE)
            Technique.SLIDE_IN_UP.getComposer().duration(500).interpolate(OvershootInterpolator(0.8f)).showOnStart().playOn(toast)
    }

    fun removeFocus() {
        detailEditText.clearFocus()
        taskEditText.clearFocus()
    }

    /**
     * This is required by CustomListener3 and does nothing on this screen.
     */
    override fun setEmptyList(visibility: Int, recyclerView: Int, emptyTextView: Int) {}

}
