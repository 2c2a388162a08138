/*
 * Click listener that captures a context, an activity, two Realm instances and two dialogs when
 * built, and on each click passes them with the clicked view to LetsDo.contextActivityClick.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

import io.realm.Realm

class ContextActivityClick(private val context: Context, private val activity: Activity,
        private val realm: Realm, private val backupRealm: Realm, private val dialog: MaterialDialog,
                           private val cancelDialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        LetsDo.contextActivityClick(context, activity, realm, backupRealm, dialog, cancelDialog, v)
    }
}
