package com.wellarix.a4do

import android.Manifest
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

class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback,
    RecurrencePickerCallback {
    private lateinit var detailEditText: MaterialEditText
    private lateinit var taskEditText: MaterialEditText
    private lateinit var root: CoordinatorLayout
    private lateinit var message: TextView
    private lateinit var toast: MaterialCardView
    private lateinit var toastImage: ImageView
    private var currentColor = Prefs.q1LightTextColor
    private lateinit var subtaskAdapter: SubTaskAdapter
    var dateFormatter: DateTimeFormatter? = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    var twentyfourhrtimeFormatter: DateTimeFormatter? =
        DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    var twelvehrtimeFormatter: DateTimeFormatter? =
        DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
    private lateinit var settings: RecurrencePickerSettings
    private var subtaskList: MutableList<SubTasks> = ArrayList()
    var gallery: Array<String> =
        arrayOf("image/png", "image/jpg", "image/jpeg")
    var files: Array<String> = arrayOf("*/*")
    /**
     * On API 33 and above, image access uses READ_MEDIA_IMAGES. Older releases use
     * READ_EXTERNAL_STORAGE.
     */
    private val readImagePermission = if (Build.VERSION.SDK_INT >= 33) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>
    private var allowFinish = false
    private fun checkPermissions() {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            readImagePermission
        )
        // The first request and the previously-denied case both show the explanation dialog. If
        // the permissions are reported disabled, the user is sent to this app's system settings
        // page instead of being asked again.
        PermissionUtil.checkPermission(this, this, permissions, object : PermissionUtil.PermissionAskListener {
            override fun onNeedPermission() {
                // lifecycleScope ties the dialog launch to this activity and is cancelled when the
                // activity is destroyed.
                lifecycleScope.launch {
                    createPermissionRequestDialog()
                }
            }

            override fun onPermissionPreviouslyDenied() {
                lifecycleScope.launch {
                    createPermissionRequestDialog()
                }
            }

            override fun onPermissionDisabled() {
                val dialog: MaterialDialog = MaterialDialog(this@QuickAdd)
                LetsDo.animateDialog(dialog)
                dialog.title(R.string.permission_needed)
                dialog.message(R.string.go_to_settings_for_permission)
                dialog.positiveButton(R.string.settings) {
                    // Open this app's system settings page so the permission can be enabled
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                    )
                }
                dialog.negativeButton (R.string.cancel)
                dialog.show()
            }

            // With both permissions held, the attachment type chooser opens directly.
            override fun onPermissionGranted() {
                    addAttachment()
            }
        })
    }
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    private fun addSubtask() {
        var text: MaterialEditText?
        val dialog: MaterialDialog = MaterialDialog(this@QuickAdd)
        LetsDo.animateDialog(dialog)
        dialog.customView(R.layout.add_subtask, null, false, false, true, false)
        // Both action buttons and the subtask field use currentColor, which starts from
        // Prefs.q1LightTextColor.
        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(
            currentColor
        )
        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(
            currentColor
        )
        dialog.title (R.string.add_subtask)
        dialog.positiveButton  (R.string.add) {
            text = dialog.findViewById(R.id.sub_editText)
            // Blank or whitespace-only input adds no subtask, but the dialog still closes.
            if (!text!!.text!!.toString().isBlank()) {
                if (text!!.text!!.toString().isNotEmpty()) {
                    val subtask = SubTasks()
                    subtask.subTask = text!!.text!!.toString()
                    // position is the list size before the add, so it equals the new item's index.
                    // With 3 items, the new one gets position 3.
                    subtask.position = subtaskList.size
                    subtaskList.add(subtask)
                    subtaskAdapter.notifyItemInserted(subtask.position!!)
                    subtaskAdapter.notifyDataSetChanged()
                }
            }
            dialog.dismiss()
        }
            dialog.negativeButton(click = { it.dismiss() })
        val customView: View = dialog.getCustomView()
        // The field is looked up before show so its colour and focus are set up front. The add
        // handler looks it up again when clicked.
        text = customView.findViewById(R.id.sub_editText)
        text!!.setPrimaryColor(currentColor)
        text?.requestFocus()
        dialog.show()
    }
    private var mLauncher: ActivityResultLauncher<Intent>? = null
    private var attachmentManager: AttachmentManager? = null
    private fun addAttachment() {
        val dialog: MaterialDialog = MaterialDialog(this)
        LetsDo.animateDialog(dialog)
        dialog.customView(R.layout.choose_attachment_type, null, false, false, true, false)
        dialog.show()
        val pic: LinearLayout = dialog.getCustomView().findViewById(R.id.pic)
        val gal: LinearLayout = dialog.getCustomView().findViewById(R.id.gallery)
        val fil: LinearLayout = dialog.getCustomView().findViewById(R.id.file)
        pic.setOnClickListener {
            // The chooser is dismissed before the camera or picker starts, so it is not still
            // showing when the activity returns.
            dialog.dismiss()
            allowFinish = false
            attachmentManager?.startCamera(mLauncher)
        }
        gal.setOnClickListener {
            dialog.dismiss()
            allowFinish = false
            pickMedia.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
        fil.setOnClickListener {
            dialog.dismiss()
            attachmentManager?.openFileSystem(mLauncher)
        }
    }
    @Throws(IOException::class)
    fun getBytes(context: Context, uri: Uri): ByteArray {
        // openInputStream can return null for an unreadable uri. The !! then throws a
        // NullPointerException, not an IOException.
        val iStream: InputStream = context.contentResolver.openInputStream(uri)!!
        // The finally block closes the stream even if reading throws. A close failure is only
        // logged, so it never replaces the bytes or the read error.
        return try {
            getBytes(iStream)
        } finally {
            // Close the stream
            try {
                iStream.close()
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
        // read returns -1 at end of stream, and only len bytes from the last read are valid. For
        // example, a 2500-byte stream is copied as 1024, 1024 and 452 bytes.
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }
    fun createPermissionRequestDialog() {
        val dialog = MaterialDialog(this)
        LetsDo.animateDialog(dialog)
        dialog.message(R.string.camera_and_gallery_required_attach)
        dialog.positiveButton (R.string.ok) {
            // Camera and image access are requested together, matching the set checked in
            // checkPermissions.
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                readImagePermission
            )
            requestPermissionsLauncher.launch(permissions)
        }
        dialog.negativeButton ( R.string.cancel, click = { it.dismiss() })
        dialog.show()
    }
    fun createNotificationPermissionRequestDialog() {

        val dialog = MaterialDialog(this)
        LetsDo.animateDialog(dialog)
        dialog.message(R.string.notification_permission_required)
        dialog.positiveButton (R.string.ok) {
            requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        dialog.negativeButton ( R.string.cancel, click = { it.dismiss() })
        dialog.show()
    }
    fun showMyToast(text:String, image:Int){
        // Adds the navigation bar height to the bottom margin so the card sits above the system
        // navigation bar.
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(toast);
        // An image value of 0 means no icon. beginDelayedTransition animates the icon being hidden
        // or shown.
        if(image==0){
            TransitionManager.beginDelayedTransition(root)
            toastImage.visibility=View.GONE
        }else{
            TransitionManager.beginDelayedTransition(root)
            toastImage.setImageResource(image)
            toastImage.visibility=View.VISIBLE
        }
        message.text=text
        val timer=object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                Technique.SLIDE_OUT_DOWN.composer.duration(300L).hideOnFinished()
                    .playOn(toast)
            }
        }
        // Each call builds a new 4000 ms timer. The 1000 ms ticks do nothing, so only onFinish
        // matters, and it slides the card out after 4 s.
        timer.cancel()
        timer.start()
        // Tapping the card runs the same slide-out step at once instead of waiting for the 4 s
        // timeout.
        toast.setOnClickListener{ timer.onFinish() }
        // The entrance animation only plays when the card is hidden, so a repeated call while it
        // shows just swaps the text and icon in place.
        if(toast.visibility!=View.VISIBLE){
            Technique.SLIDE_IN_UP.composer
                .duration(500L)
                .interpolate(OvershootInterpolator(0.8f))
                .showOnStart()
                .playOn(toast)
        }
    }
    fun removeFocus(){
        detailEditText.clearFocus()
        taskEditText.clearFocus()
    }
    override fun setEmptyList(visibility: Int, recyclerView: Int, emptyTextView: Int) {

    }
}
