/*
 * Quick Settings tile that opens the QuickAdd activity in a fresh task. When the tile is added or
 * removed, it flips Prefs.showQuickTileOption so the app can hide or show its own prompt to add
 * the tile.
 */
package com.wellarix.a4do.receivers

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.wellarix.a4do.QuickAdd
import com.wellarix.a4do.R
import com.wellarix.a4do.util.Prefs

@RequiresApi(api = Build.VERSION_CODES.N)
class QuickAddTile : TileService() {
    /**
     * Runs each time the tile becomes visible. The tile is always shown as active, and the
     * subtitle is set only on API 29+, where Tile.subtitle exists.
     */
    override fun onStartListening() {
        super.onStartListening()
        val tile = qsTile
        if (tile != null) {
            tile.state = Tile.STATE_ACTIVE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tile.subtitle = applicationContext.getString(R.string.quick_add)
            }
            tile.updateTile()
        }
    }

    override fun onClick() {
        super.onClick()
        // From API 34 the activity is launched through a PendingIntent. The plain Intent overload
        // is used only below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // NEW_DOCUMENT together with MULTIPLE_TASK opens a separate QuickAdd task on every tap
            // instead of reusing an existing one.
            val intent = Intent(this, QuickAdd::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )
            // Request code 0 without UPDATE_CURRENT means later taps reuse the first matching
            // PendingIntent. This works because the intent never carries extras.
            val pendingIntent = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            startActivityAndCollapse(pendingIntent)
        } else {
            startActivityAndCollapse(
                Intent(this, QuickAdd::class.java)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
            )
        }
    }

    override fun onTileAdded() {
        super.onTileAdded()
        Toast.makeText(
            applicationContext,
            getString(R.string.tile_added), Toast.LENGTH_SHORT
        ).show()
        // Once the tile is added, the app's offer to add it is turned off. onTileRemoved turns it
        // back on.
        Prefs.showQuickTileOption = false
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        Prefs.showQuickTileOption = true
    }
}
