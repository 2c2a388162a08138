/*
 * Shows a fully expanded bottom sheet for task filters and stores the filters chosen there.
 * updateFilter joins the selected names into one string in Prefs.filters and then publishes an
 * UpdateTasks event on RxBus, so the task lists reload. The order matters: listeners handle the
 * event after the new value has been saved.
 */
package com.wellarix.a4do.methods.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellarix.a4do.R
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.util.Prefs
import com.wellarix.a4do.util.RxAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

@Suppress("UNUSED_VARIABLE")
class FilterBottomSheet : BottomSheetDialogFragment() {

    private var chipGroup: ChipGroup? = null
    private var noneChip: Chip? = null
    private var editFilter: TextView? = null

    companion object {
        const val TAG = "ModalBottomSheet"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.filter_popup, container, false)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = requireView().parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    /**
     * Returns -1 when the item is absent.
     */
    private fun findIndex(arr: ArrayList<String>, item: String): Int {
        return arr.indexOf(item)
    }

    private fun updateFilter(selectedFilters: List<String>) {
        // Stored as a comma-terminated list
        var temp = ""
        for (filter in selectedFilters) {
            temp += "$filter,"
        }
        Prefs.filters = temp
        // Published after the preference is written, so listeners that reload read the new
        // filters.
        RxBus.publish(MessageEvent(RxAction.UpdateTasks, null, null, null))
    }

}
