package com.wellarix.a4do.classes

import android.Manifest.permission.POST_NOTIFICATIONS
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.wellarix.a4do.R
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
import io.realm.kotlin.where
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

class AddTask : AppCompatActivity(), CustomListener3,
    RecurrenceListCallback, RecurrencePickerCallback {


    private var subtaskList: MutableList<SubTasks> = ArrayList()
    private lateinit var subtaskAdapter: SubTaskAdapter

    //for recurrence
    private var recurrence: String? = null
    private var repeatSummary: String? = null
    private var dueDate: Date? = null

    private fun updateAttachmentColor(newQuadrant: String) {
        // The quadrant goes in as a payload so the adapter can rebind only the color. On an empty
        // list the range 0..-1 is empty and nothing is notified.
        for (i in 0..allAttachments.size - 1) {
            attachmentAdapter!!.notifyItemChanged(i, newQuadrant)
        }
    }

    private fun updateSubtaskColor(newColor: Int) {
        // The color goes in as a payload, one notification per subtask, so rows update without a
        // full rebind.
        for (i in 0..subtaskList.size - 1) {
            subtaskAdapter.notifyItemChanged(i, newColor)
        }
    }

    private fun doAttachmentRecyclerview() {

        //for the attachmentRecyclerview
        val manager: FlexboxLayoutManager = FlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        attachmentRecyclerView.layoutManager = manager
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
            // Buttons by count: 0 shows the large add button, 1 to 4 the small one, 5 or more
            // neither. Only the change to an empty list is animated.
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

            // Removals do not trigger onChanged, so the same visibility rules run here too.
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

    private var currentColor: Int = Prefs.q1LightTextColor
    internal lateinit var currentQuadrant: String

    internal var allAttachments = arrayListOf<Attachments>()
    internal var attachmentAdapter: AttachmentAdapter? = null


    private var files = arrayOf("*/*")


    internal lateinit var root: CoordinatorLayout


    private lateinit var taskEditText: MaterialEditText
    private lateinit var filterEditText: MaterialEditText
    private lateinit var repeatEditText: MaterialEditText
    private val settings: RecurrencePickerSettings = RecurrencePickerSettings {}
    private lateinit var currentFilter: String
    private lateinit var repeatCancelBtn: ImageView

    private lateinit var attachmentRecyclerView: RecyclerView
    private lateinit var addAttachmentButton: ConstraintLayout
    private lateinit var smallAddAttachmentButton: MaterialCardView

    internal fun dismissKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(taskEditText.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes only the top-level entries of the cache directory; File.delete fails on a
        // non-empty subdirectory. If listFiles returns null, nothing is deleted.
        for (x in cacheDir.listFiles()?: return) {
            x.delete()
        }
    }

    override fun onRecurrenceCustomClicked() {
        var mRecurrence: Recurrence
        // Null or blank means no repeat. Any other value is an RRule string written by
        // RRuleFormatter in the preset or created callbacks.
        if (recurrence == null || recurrence.isNullOrBlank()) {
            mRecurrence = Recurrence.DOES_NOT_REPEAT
        } else {
            mRecurrence = RRuleFormatter().parse(recurrence!!)
        }
        customDialog.selectedRecurrence = mRecurrence
        // dueDate must be set before the custom picker opens; a null date throws here.
        customDialog.startDate = dueDate?.time!!
        customDialog.show(supportFragmentManager, "")
    }

    override fun onRecurrencePresetSelected(receivedRecurrence: Recurrence) {
        TransitionManager.beginDelayedTransition(root)
        // Clears the stored rule and summary and resets the picker, so it reopens on "does not
        // repeat".
        if (receivedRecurrence == Recurrence.DOES_NOT_REPEAT) {
            recurrence = null
            repeatEditText.text!!.clear()
            pickerDialog.selectedRecurrence = Recurrence.DOES_NOT_REPEAT
            repeatSummary = null
            repeatCancelBtn.visibility = View.GONE
        } else {
            // The date format follows the default locale and is used for end dates in the summary.
            val formatter = RecurrenceFormatter(DateFormat.getDateInstance())
            repeatEditText.setText(formatter.format(this, receivedRecurrence))
            repeatSummary = formatter.format(this, receivedRecurrence)
            // The field and summary get the readable text, while the RRule string is what gets
            // stored and parsed back later.
            recurrence = RRuleFormatter().format(receivedRecurrence)
            repeatCancelBtn.visibility = View.VISIBLE
        }
    }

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
        // Excludes "none" and "all" so neither shows up twice, and keeps one entry per filter
        // name, sorted A to Z.
        val data = LetsDo.defaultRealm.where<Filters>()
            .notEqualTo("filter", getString(R.string.none))
            .notEqualTo("filter", getString(R.string.all)).distinct("filter")
            .sort("filter", Sort.ASCENDING).findAll()
        val allFilters = arrayListOf<String>()
        // Added after the query so it is always first, whatever the sort order.
        allFilters.add(getString(R.string.none)) //atop
        for (i in data.indices) {
            allFilters.add(data[i]!!.filter.toString())
        }
        val dialog = MaterialDialog(this).apply {
            LetsDo.animateDialog(this)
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
                // Layout passes that report a zero size are skipped and the listener stays
                // registered until a real size arrives.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    // Removed before calling f so f runs exactly once, even if f causes another
                    // layout.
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
        // random() throws if the suggestions array is empty.
        taskEditText.setHint(suggest.random())

    }

    private fun checkNotificationPermission() {
        val notifyPermission = arrayOf(POST_NOTIFICATIONS)
        PermissionUtil.checkPermission(this, this, notifyPermission,
            object : PermissionUtil.PermissionAskListener {
                override fun onNeedPermission() {
                    // Launched in lifecycleScope so the work is cancelled when the activity is
                    // destroyed.
                    lifecycleScope.launch { onNeedPermissionBlock(this@AddTask) }
                }

                override fun onPermissionPreviouslyDenied() {
                    lifecycleScope.launch { onPermissionPreviouslyDeniedBlock(this@AddTask) }
                }

                override fun onPermissionDisabled() {
                    val dialog = MaterialDialog(this@AddTask)
                    LetsDo.animateDialog(dialog)
                    dialog
                        .title(R.string.permission_needed)
                        .message(R.string.go_to_settings_for_permission)
                        .positiveButton(R.string.settings,
                            click = settingsClickAction(this@AddTask))
                        .negativeButton(R.string.cancel)
                        .show()
                }

                // Reminder checks run only once notification permission is granted.
                override fun onPermissionGranted() {
                    checkReminderAllowed()
                }
            })
    }
}
