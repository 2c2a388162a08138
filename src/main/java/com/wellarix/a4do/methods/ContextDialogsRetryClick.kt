/*
 * Click listener with the same constructor shape as ContextDialogsClick; each click passes its
 * captured values and the possibly null clicked view to LetsDo.contextDialogsRetryClick.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

import io.realm.Realm

class ContextDialogsRetryClick(private val context: Context, private val dialog: MaterialDialog,
                          private val cancelDialog: MaterialDialog, private val realm: Realm,
                          private val backupRealm: Realm, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        LetsDo.contextDialogsRetryClick(context, dialog, cancelDialog, realm, backupRealm, activity, v)
    }
}
