/*
 * Click listener holding a context, two dialogs, two Realm instances and an activity; each click
 * passes them, in constructor order, plus the possibly null clicked view to
 * LetsDo.contextDialogsClick.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

import io.realm.Realm

class ContextDialogsClick(private val context: Context, private val dialog: MaterialDialog,
                          private val cancelDialog: MaterialDialog, private val realm: Realm,
                          private val backupRealm: Realm, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        LetsDo.contextDialogsClick(context, dialog, cancelDialog, realm, backupRealm, activity, v)
    }
}
