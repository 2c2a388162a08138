/*
 * A sort-options bottom sheet lets the user pick how tasks are ordered and toggle auto-advance,
 * storing both in Prefs and publishing an UpdateTasks event on RxBus after each change.
 * onCreateView binds the views, initialSettings reflects the stored values, and only then
 * doClickListeners attaches handlers. Manual sort and auto-advance are kept mutually exclusive:
 * enabling one switches the other off. A warning dialog explains that switch, and one counter in
 * Prefs limits how often it appears across both paths.
 */
package com.wellarix.a4do.methods.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.wellarix.a4do.R
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings.Companion.resourses
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.materialswitch.MaterialSwitch

class SortBottomSheet : BottomSheetDialogFragment() {

    private lateinit var autoAdvanceBlock: LinearLayout
    private lateinit var autoAdvanceCheckBox: MaterialSwitch
    private lateinit var manually: RadioButton
    private lateinit var alphabetically: RadioButton
    private lateinit var soonestDue: RadioButton
    private lateinit var furthestDue: RadioButton
    private lateinit var oldestAdded: RadioButton
    private lateinit var newestAdded: RadioButton
    /**
     * Read once when the fragment instance is created, so it reflects the sort stored before the
     * sheet opened, not later changes made through the radios.
     */
    private val previousSort = Prefs.sort

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sort_bottom_dialog, container, false)

        autoAdvanceBlock = view.findViewById(R.id.autoAdvanceBlock)
        autoAdvanceCheckBox = view.findViewById(R.id.autoAdvanceCheckbox)
        manually = view.findViewById(R.id.manually)
        alphabetically = view.findViewById(R.id.alphabetically)
        soonestDue = view.findViewById(R.id.soonestDue)
        furthestDue = view.findViewById(R.id.furthestDue)
        oldestAdded = view.findViewById(R.id.oldestAdded)
        newestAdded = view.findViewById(R.id.newestAdded)

        // This must run before doClickListeners: setting isChecked here fires no handlers, so
        // opening the sheet neither rewrites Prefs.sort nor publishes an update.
        initialSettings()
        doClickListeners()

        return view
    }

    override fun onStart() {
        super.onStart()
        // apply a behavior override to not allow collapsed dialogs
        val parent = requireView().parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Skipping the collapsed state means a downward drag hides the sheet directly instead of
        // stopping half-open.
        behavior.skipCollapsed = true
    }

    private fun initialSettings() {
        // Comparisons ignore case; any stored value matching none of the first five strings,
        // including the newest-first string or an unknown value, ends up checking newestAdded.
        if(previousSort.equals(resourses.getString(R.string.manually), true)) manually.isChecked = true
        else if(previousSort.equals(resourses.getString(R.string.alphabetically), true)) alphabetically.isChecked = true
        else if(previousSort.equals(resourses.getString(R.string.due_date_new), true)) soonestDue.isChecked = true
        else if(previousSort.equals(resourses.getString(R.string.due_date_old), true)) furthestDue.isChecked = true
        else if(previousSort.equals(resourses.getString(R.string.date_added_oldest_first), true)) oldestAdded.isChecked = true
        else newestAdded.isChecked = true

        autoAdvanceCheckBox.isChecked = Prefs.autoAdvance
    }

    private fun doClickListeners() {
        autoAdvanceBlock.setOnClickListener {
            // When the feature is not allowed, nothing changes and the paywall is shown instead.
            if (LetsDo.allowFeature(true)) {
                if (Prefs.autoAdvance) {
                    autoAdvanceCheckBox.isChecked = false
                    Prefs.autoAdvance = false
                   RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
                } else {
                    autoAdvanceCheckBox.isChecked = true
                    Prefs.autoAdvance = true
                    // Auto-advance cannot coexist with manual sort, so turning it on while sort is
                    // manual moves the sort to alphabetical.
                    if(Prefs.sort.equals(resourses.getString(R.string.manually), true)) {
                        Prefs.sort = resourses.getString(R.string.alphabetically)
                        // If alphabetically was not already checked, this fires its listener,
                        // which writes the same sort again and publishes its own UpdateTasks
                        // before the publish below.
                        alphabetically.isChecked = true
                        // The counter is shared with the manual-sort dialog and only grows when a
                        // dialog is shown. For example, from 2 one more warning appears and the
                        // counter reaches 3, after which neither dialog shows again.
                        if(Prefs.autoAdvanceWarning < 3) {
                            MaterialDialog(requireContext()).show {
                                lifecycleOwner(viewLifecycleOwner)
                                message(R.string.no_manual_sort)
                                positiveButton(R.string.ok)
                            }
                            Prefs.autoAdvanceWarning = Prefs.autoAdvanceWarning + 1
                        }
                    }
                    RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
                }
            } else LetsDo.showPayWall(requireActivity().supportFragmentManager)
        }

        // Choosing manual always clears auto-advance, whether or not the warning is shown. The
        // switch is only updated visually, since it has no listener of its own.
        manually.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                Prefs.sort = resourses.getString(R.string.manually)
                if(Prefs.autoAdvance && Prefs.autoAdvanceWarning < 3) {
                    MaterialDialog(requireContext()).show {
                        lifecycleOwner(viewLifecycleOwner)
                        message(R.string.no_auto_advance)
                        positiveButton(R.string.ok)
                    }
                    Prefs.autoAdvanceWarning = Prefs.autoAdvanceWarning + 1
                }
                autoAdvanceCheckBox.isChecked = false
                Prefs.autoAdvance = false
                RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
            }
        }
        // Each remaining radio only stores its sort string and publishes an update when it becomes
        // checked. Becoming unchecked does nothing.
        alphabetically.setOnCheckedChangeListener { _, isChecked -> if(isChecked) { Prefs.sort = resourses.getString(R.string.alphabetically); RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null)) } }
        soonestDue.setOnCheckedChangeListener { _, isChecked -> if(isChecked) { Prefs.sort = resourses.getString(R.string.due_date_new); RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null)) } }
        furthestDue.setOnCheckedChangeListener { _, isChecked -> if(isChecked) { Prefs.sort = resourses.getString(R.string.due_date_old); RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null)) } }
        oldestAdded.setOnCheckedChangeListener { _, isChecked -> if(isChecked) { Prefs.sort = resourses.getString(R.string.date_added_oldest_first); RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null)) } }
        newestAdded.setOnCheckedChangeListener { _, isChecked -> if(isChecked) { Prefs.sort = resourses.getString(R.string.date_added_newest_first); RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null)) } }
    }

    companion object {
        const val TAG = "ModalBottomSheet"
    }

}
