package com.wellarix.a4do.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells a listener when the soft keyboard opens or closes in an activity: the window's visible height
 * shrinking by more than a quarter of the screen means the keyboard is up.
 */
object KeyboardUtils {
    interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean)
    }

    fun addKeyboardToggleListener(activity: Activity, listener: SoftKeyboardToggleListener) {
        val root: View = activity.findViewById(android.R.id.content)
        var wasVisible: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
                val screen = root.rootView.height
                val keyboardUp = screen - visible.bottom > screen / 4
                if (keyboardUp != wasVisible) {
                    wasVisible = keyboardUp
                    listener.onToggleSoftKeyboard(keyboardUp)
                }
            }
        })
    }
}
