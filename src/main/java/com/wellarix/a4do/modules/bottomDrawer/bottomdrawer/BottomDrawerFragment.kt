package com.wellarix.a4do.modules.bottomDrawer.bottomdrawer

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A dialog fragment shown as the bottom drawer that configureBottomDrawer builds. */
abstract class BottomDrawerFragment : DialogFragment() {

    abstract fun configureBottomDrawer(): BottomDrawerDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = configureBottomDrawer()

    /** Opens the drawer all the way. */
    fun expandWithBehavior() {
        (dialog as? BottomDrawerDialog)?.expandWithBehavior()
    }

    /** Adds sheet callbacks set in the block: onSlide { view, offset -> } and onStateChanged { view, state -> }. */
    fun addBottomSheetCallback(build: BottomSheetCallbacks.() -> Unit) {
        (dialog as? BottomDrawerDialog)?.behavior?.addBottomSheetCallback(BottomSheetCallbacks().apply(build))
    }

    /** Closes the drawer by sliding it down; it is dismissed once hidden. */
    fun dismissWithBehavior() {
        (dialog as? BottomDrawerDialog)?.dismissWithBehavior() ?: dismiss()
    }
}
