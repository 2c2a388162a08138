package com.wellarix.a4do

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.db.Filters
import com.wellarix.a4do.db.SubTasks
import com.wellarix.a4do.db.adapters.AttachmentAdapter
import com.wellarix.a4do.db.adapters.CustomListener3
import com.wellarix.a4do.db.adapters.SubTaskAdapter
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.PermissionUtil
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.util.Prefs
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.card.MaterialCardView
import com.maltaisn.recurpicker.Recurrence
import com.maltaisn.recurpicker.RecurrencePickerSettings
import com.maltaisn.recurpicker.format.RRuleFormatter
import com.maltaisn.recurpicker.format.RecurrenceFormatter
import com.maltaisn.recurpicker.list.RecurrenceListCallback
import com.maltaisn.recurpicker.picker.RecurrencePickerCallback
import com.rengwuxian.materialedittext.MaterialEditText
import io.realm.Sort
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.ArrayList
import java.util.Date

class QuickAdd : AppCompatActivity(), CustomListener3, RecurrenceListCallback, RecurrencePickerCallback {

    private var files = arrayOf("*/*")
    private var dueDate: Date? = null

    private var recurrence: String? = null
    private var repeatSummary: String? = null
    private lateinit var currentFilter: String
    lateinit var currentQuadrant: String
    private var currentColor: Int = Prefs.q1LightTextColor
    private lateinit var filterEditText: MaterialEditText

    private lateinit var repeatEditText: MaterialEditText
    private lateinit var repeatCancelBtn: ImageView

    var allAttachments: ArrayList<Attachments> = ArrayList()
    var attachmentAdapter: AttachmentAdapter? = null
    private lateinit var subtaskAdapter: SubTaskAdapter
    lateinit var root: CoordinatorLayout
    private lateinit var addAttachmentButton: ConstraintLayout
    private lateinit var taskEditText: MaterialEditText

    private lateinit var attachmentRecyclerView: RecyclerView

    private var subtaskList: MutableList<SubTasks> = mutableListOf()
    private lateinit var smallAddAttachmentButton: MaterialCardView

    private lateinit var settings: RecurrencePickerSettings

    private fun updateAttachmentColor(newQuadrant: String) {
        // When the list is empty the range is empty and the adapter is never touched. Otherwise
        // attachmentAdapter must already be set by doAttachmentRecyclerview.
        for (i in 0..allAttachments.size - 1){
            attachmentAdapter!!.notifyItemChanged(i, newQuadrant)
        }
    }

    private fun updateSubtaskColor(newColor: Int) {
        for (i in 0..subtaskList.size - 1){
            subtaskAdapter.notifyItemChanged(i, newColor)
        }
    }

    private fun doAttachmentRecyclerview() {
        val context: Context = this
        val manager = FlexboxLayoutManager(context)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        val list: ArrayList<Attachments> = allAttachments
        val activity: AppCompatActivity = this
        val myColor = currentColor
        // currentQuadrant is lateinit and must be assigned before this runs, or reading it throws.
        val myQuadrant = currentQuadrant
        attachmentRecyclerView.setLayoutManager(manager)
        val adapter = AttachmentAdapter(list, activity, context, myColor, myQuadrant)
        attachmentAdapter = adapter

        attachmentRecyclerView.setAdapter(attachmentAdapter)

        // Only onChanged is overridden, so these visibility updates run on notifyDataSetChanged
        // and not on item-range notifications such as notifyItemInserted or notifyItemRemoved.
        attachmentAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val size = allAttachments.size
                if (size == 0) {
                    // The transition is started only when the list becomes empty, so only the
                    // switch back to the large add button is animated.
                    TransitionManager.beginDelayedTransition(root)
                    smallAddAttachmentButton.visibility = View.GONE
                    addAttachmentButton.visibility = View.VISIBLE
                } else {
                    // With 1 to 4 attachments the small add button shows. From 5 on, both add
                    // buttons are hidden, so these buttons cannot add a sixth.
                    if (size in (1..4)) {
                        smallAddAttachmentButton.visibility = View.VISIBLE
                        addAttachmentButton.visibility = View.GONE
                    } else {
                        smallAddAttachmentButton.visibility = View.GONE
                        addAttachmentButton.visibility = View.GONE
                    }
                }
            }
        })
    }


    fun dismissKeyboard() {
        val inputManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(taskEditText.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        val files = cacheDir.listFiles()
        // Only the top-level entries of cacheDir are deleted. File.delete fails on a non-empty
        // directory, so such directories stay. listFiles returns null if the cache directory
        // cannot be read, and then nothing is deleted.
        files?.forEach { it.delete() }
        LetsDo.updateWidgets(this)
    }


    override fun onRecurrenceCustomClicked() {
        // A null or blank stored rule opens the picker on "does not repeat". Otherwise the stored
        // RRule string is parsed back into a Recurrence.
        val recurrence1 = if (!recurrence.isNullOrBlank()) {
            RRuleFormatter().parse(recurrence!!)
        } else {
            Recurrence.DOES_NOT_REPEAT
        }
        customDialog.setSelectedRecurrence(recurrence1)
        // dueDate must be set before the custom picker opens. Otherwise the !! throws a
        // NullPointerException.
        customDialog.setStartDate(dueDate!!.time)
        customDialog.show(supportFragmentManager, "")
    }


    override fun onRecurrencePresetSelected(receivedRecurrence: Recurrence) {
        TransitionManager.beginDelayedTransition(root)

        // Choosing "does not repeat" clears the stored rule and summary, and resets the picker so
        // it next opens with no repeat selected.
        if (receivedRecurrence == Recurrence.DOES_NOT_REPEAT) {
            recurrence = null
            repeatEditText.text!!.clear()
            pickerDialog.setSelectedRecurrence(Recurrence.DOES_NOT_REPEAT)
            repeatSummary = null
            repeatCancelBtn.visibility = View.GONE
        } else {
            val formatter = RecurrenceFormatter(DateFormat.getDateInstance())
            repeatEditText.setText(formatter.format(this, receivedRecurrence))
            repeatSummary = formatter.format(this, receivedRecurrence)
            // The RRule string is what gets stored and later parsed in onRecurrenceCustomClicked.
            // The summary text is only for display and uses the default locale's date format.
            recurrence = RRuleFormatter().format(receivedRecurrence)
            repeatCancelBtn.visibility = View.VISIBLE
        }
    }

    override fun onRecurrenceCreated(receivedRecurrence: Recurrence) {
        TransitionManager.beginDelayedTransition(root)

        // This follows the same rules as onRecurrencePresetSelected, so a custom rule and a preset
        // are stored the same way.
        if (receivedRecurrence == Recurrence.DOES_NOT_REPEAT) {
            recurrence = null
            repeatEditText.text!!.clear()
            pickerDialog.setSelectedRecurrence(Recurrence.DOES_NOT_REPEAT)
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
        // "none" and "all" are left out of the query, and duplicates are dropped. "none" is then
        // added once at the top, so it is always the first choice and "all" is never offered.
        val allFilters = LetsDo.getDefaultRealm().where(Filters::class.java)
            .notEqualTo("filter", getString(R.string.none))
            .notEqualTo("filter", getString(R.string.all))
            .distinct("filter")
            .sort("filter", Sort.ASCENDING)
            .findAll()

        //populate categories
        val theCategory: MutableList<String> = mutableListOf()

        theCategory.add("${getString(R.string.none)}")

        for (i in allFilters.indices) {
            theCategory.add("${allFilters[i]!!.filter}")
        }


        val filterDialog = MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
        }

        filterDialog
            .listItems(
                items = theCategory
            ) { _, _, text ->
                // This object is an CharSequence, which is an interface implemented by String. You can use this object as a regular String.


                currentFilter = "$text"
                filterEditText.setText(currentFilter)

            }

        filterDialog.show()
    }

    private fun <T : View> T.afterMeasured(f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A global layout pass can run before the view has a size. Waiting for both
                // dimensions to be positive makes f see real measurements.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    // The listener is removed before f runs, so f runs only once even if it
                    // triggers another layout pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    private fun randomizeSuggestion() {
        val suggestions = Ratings.resourses.getStringArray(R.array.suggestions)
        // random() throws NoSuchElementException if the suggestions array is empty.
        val suggestion = suggestions.random()

        taskEditText.hint = suggestion
    }

    private fun checkNotificationPermission() {
        // The first request and a request after an earlier denial both ask again with request code
        // 0. Only a permanently disabled permission sends the user to the app's settings page
        // instead.
        val perms = arrayOf("android.permission.POST_NOTIFICATIONS")
        PermissionUtil.checkPermission(this, this, perms, object : PermissionUtil.PermissionAskListener {
            override fun onNeedPermission() {
                lifecycleScope.launch {
                    ActivityCompat.requestPermissions(this@QuickAdd, perms, 0)
                }
            }

            override fun onPermissionPreviouslyDenied() {
                lifecycleScope.launch {
                    ActivityCompat.requestPermissions(this@QuickAdd, perms, 0)
                }
            }

            override fun onPermissionDisabled() {
                val settingsDialog = MaterialDialog(this@QuickAdd).apply {
                    LetsDo.animateDialog(this)
                    title(R.string.permission_needed)
                    message(R.string.go_to_settings_for_permission)
                    positiveButton(R.string.settings) {
                        // Open this app's system settings page so the permission can be enabled
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", this@QuickAdd.packageName, null)
                        )
                        this@QuickAdd.startActivity(intent)
                    }
                    negativeButton(R.string.cancel)
                }
                settingsDialog.show()

            }

            override fun onPermissionGranted() {
                checkReminderAllowed()
            }


        })


    }
}
