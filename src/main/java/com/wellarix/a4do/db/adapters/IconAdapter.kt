/*
 * Shows a grid of app icon choices from an array of drawable resource ids and puts a checkmark on
 * the card whose id equals Prefs.appIcon. Tapping a card first asks LetsDo.allowFeature(true). If
 * it returns true, the tap stores the id in Prefs.appIcon, maps it to an ICONS constant and
 * switches the launcher aliases through setIcon. It then asks RecyclerView to rebind rows 0 to 12.
 * If it returns false, the tap opens LetsDo's paywall with the activity's fragment manager. Every
 * bind goes through the payload overload, which posts a delayed checkmark update and then falls
 * through to the full bind.
 */
package com.wellarix.a4do.db.adapters

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.util.Prefs
import com.google.android.material.card.MaterialCardView

/**
 * Silences the deprecation warnings raised by the two-argument getDrawableForDensity calls in the
 * full bind.
 */
@Suppress("DEPRECATION")
class IconAdapter(private val dataSet: Array<Int>, private val context: Context, private val activity: AppCompatActivity) :
        RecyclerView.Adapter<IconAdapter.ViewHolder>() {

    /**
     * Looks up the card, image, checkmark and root views once per inflated row, so binds don't
     * search the view tree again; root is the scene that TransitionManager animates.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: MaterialCardView = view.findViewById<MaterialCardView>(R.id.icon_cardView)
        val icon: ImageView = view.findViewById(R.id.icon_image)
        val checkMark: ImageView = view.findViewById(R.id.checkmark)
        val root: ConstraintLayout = view.findViewById(R.id.icon_root)
    }


    /**
     * RecyclerView calls this overload for every bind, with an empty payload list when no payload
     * was given. The posted update therefore runs about 10 ms after each bind, on the main looper,
     * and compares the row's id with Prefs.appIcon again.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (dataSet[position] == Prefs.appIcon) {
                TransitionManager.beginDelayedTransition(viewHolder.root)
                viewHolder.checkMark.visibility = View.VISIBLE
            } else {
                TransitionManager.beginDelayedTransition(viewHolder.root)
                viewHolder.checkMark.visibility = View.GONE
            }
        }, 10)
        // The base implementation forwards to the two-argument onBindViewHolder, so the Glide
        // load, the checkmark check and the click listener also run on each rebind.
        super.onBindViewHolder(viewHolder, position, payloads)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Glide gets a ready Drawable, fetched at xxxhigh density whatever the device density is;
        // mipmap three, at the same density, is shown while the image loads.
        Glide
            .with(context)
            .load(context.resources.getDrawableForDensity(dataSet[position], DisplayMetrics.DENSITY_XXXHIGH))
            .placeholder(context.resources.getDrawableForDensity(R.mipmap.three, DisplayMetrics.DENSITY_XXXHIGH))
            .into(viewHolder.icon)

        // Sets the checkmark during the bind itself, so a new row is correct before the delayed
        // update from the payload overload runs.
        if (dataSet[position] == Prefs.appIcon) {
            TransitionManager.beginDelayedTransition(viewHolder.root)
            viewHolder.checkMark.visibility = View.VISIBLE
        } else {
            TransitionManager.beginDelayedTransition(viewHolder.root)
            viewHolder.checkMark.visibility = View.GONE
        }

        // The listener captures the position from this bind and reads dataSet[position] when the
        // card is tapped.
        viewHolder.cardView.setOnClickListener {
            if (LetsDo.allowFeature(true)) {
                // Stored before the aliases switch and before the rows are notified, so every
                // rebind compares against the new selection.
                Prefs.appIcon = dataSet[position]
                // Maps each of the twelve mipmap ids to the ICONS constant of the same name. An id
                // that matches none of them enables ICONS.one, while Prefs.appIcon still holds the
                // unmatched id.
                when {
                    dataSet[position] == R.mipmap.one -> {
                        setIcon(ICONS.one)
                    }
                    dataSet[position] == R.mipmap.two -> {
                        setIcon(ICONS.two)
                    }
                    dataSet[position] == R.mipmap.three -> {
                        setIcon(ICONS.three)
                    }
                    dataSet[position] == R.mipmap.four -> {
                        setIcon(ICONS.four)
                    }
                    dataSet[position] == R.mipmap.five -> {
                        setIcon(ICONS.five)
                    }
                    dataSet[position] == R.mipmap.six -> {
                        setIcon(ICONS.six)
                    }
                    dataSet[position] == R.mipmap.seven -> {
                        setIcon(ICONS.seven)
                    }
                    dataSet[position] == R.mipmap.eight -> {
                        setIcon(ICONS.eight)
                    }
                    dataSet[position] == R.mipmap.nine -> {
                        setIcon(ICONS.nine)
                    }
                    dataSet[position] == R.mipmap.ten -> {
                        setIcon(ICONS.ten)
                    }
                    dataSet[position] == R.mipmap.eleven -> {
                        setIcon(ICONS.eleven)
                    }
                    dataSet[position] == R.mipmap.twelve -> {
                        setIcon(ICONS.twelve)
                    }
                    else -> {
                        setIcon(ICONS.one)
                    }
                }
                // Notifies positions 0 through 12 inclusive, thirteen calls in all, with a null
                // payload; each call triggers both bind overloads for that row.
                for (n in 0..12) {
                    notifyItemChanged(n, null)
                }
            } else {
                // When the feature is refused, Prefs.appIcon and the component states stay
                // unchanged.
                LetsDo.showPayWall(activity.supportFragmentManager)
            }
        }
    }

    // Enables the launcher alias matching the chosen icon and resets all others to their default state
    private fun setIcon(targetColour: ICONS) {
        ICONS.values().forEach {
            val colours = it.name
            // For example, setIcon(ICONS.four) sets alias four to ENABLED and every other alias,
            // one included, to DEFAULT.
            val state = if (it == targetColour) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
            }
            // Each enum name must match an activity-alias class "com.wellarix.a4do.<name>".
            // DEFAULT falls back to the manifest's enabled flag, and DONT_KILL_APP keeps the
            // process running while the components change.
            context.packageManager.setComponentEnabledSetting(
                    ComponentName("com.wellarix.a4do", "com.wellarix.a4do.$colours"),
                    state,
                    PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_layout_icon, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = dataSet.size
}
