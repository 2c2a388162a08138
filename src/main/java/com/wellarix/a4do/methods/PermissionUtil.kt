/*
 * Decides which PermissionAskListener callback to fire for a set of runtime permissions.
 * checkPermission first tests whether any permission is denied and reports granted if none is.
 * Otherwise it asks the framework whether a rationale should be shown. When no rationale is due,
 * per-permission Prefs flags tell a first request apart from a later one, and the first request
 * clears those flags.
 */
package com.wellarix.a4do.methods

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.wellarix.a4do.util.Prefs

object PermissionUtil {


    /**
     * Returns true if at least one permission is currently denied; an empty array gives false.
     */
    private fun shouldAskPermission(context: Context, permission: Array<String>): Boolean {
        if (shouldAskPermission()) {
            val permissionResults = ArrayList<Int>()
            for (perm in permission) {
                permissionResults.add(context.let { ActivityCompat.checkSelfPermission(it, perm) })
            }
            return permissionResults.contains(PackageManager.PERMISSION_DENIED)
        }
        return false
    }

    fun checkPermission(activity: Activity?, context: Context, permission: Array<String>, listener: PermissionAskListener) {
        if (shouldAskPermission(context, permission)) {
            val permissionAsk = ArrayList<Boolean>()
            for (perm in permission) {
                // activity must be non-null here or !! throws; it is only read once some
                // permission is denied.
                permissionAsk.add(ActivityCompat.shouldShowRequestPermissionRationale(activity!!, perm))
            }
            if (permissionAsk.contains(true)) {

                listener.onPermissionPreviouslyDenied()
            } else {
                // With no rationale due, a still-true flag means this is the first request;
                // clearing the flags sends later calls to onPermissionDisabled.
                if (isFirstTimeAskingPermission(context, permission)) {
                    firstTimeAskingPermission(context, permission, false)

                    listener.onNeedPermission()
                } else {
                    listener.onPermissionDisabled()
                }
            }

        } else {
            listener.onPermissionGranted()
        }
    }

    private fun firstTimeAskingPermission(context: Context, permission: Array<String>, isFirstTime: Boolean) {
        for (perm in permission) {
            Prefs.saveBoolean(perm, isFirstTime)
        }
    }

    /**
     * A permission with no saved flag counts as first-time, because the default read is true.
     */
    private fun isFirstTimeAskingPermission(context: Context, permission: Array<String>): Boolean {
        val permissionAccess = ArrayList<Boolean>()
        for (perm in permission) {
            permissionAccess.add(Prefs.getBoolean(perm, true))
        }
        return permissionAccess.contains(true)

    }

    private fun shouldAskPermission(): Boolean {
        return true
    }

    interface PermissionAskListener {
        fun onNeedPermission()

        fun onPermissionPreviouslyDenied()

        fun onPermissionDisabled()

        fun onPermissionGranted()
    }
}
