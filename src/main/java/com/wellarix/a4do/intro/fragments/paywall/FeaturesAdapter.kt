/*
 * Binds an array of feature names to cards, each with an icon and a color chosen by position.
 * onCreateViewHolder inflates a row, and the ViewHolder caches its three views. onBindViewHolder
 * sets the text and looks up the row's color. It then compares the text with localized strings to
 * pick the icon. The icon is tinted with the color, and the card foreground gets the same color
 * passed through LetsDo.adjustAlpha.
 */
package com.wellarix.a4do.intro.fragments.paywall

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings.Companion.appContext
import com.wellarix.a4do.startup.Ratings.Companion.resourses
import com.google.android.material.card.MaterialCardView

class FeaturesAdapter(
    private val context: Context,
    private val dataSet: Array<String>
) :
    RecyclerView.Adapter<FeaturesAdapter.ViewHolder>() {

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once when the holder is created, then reused for every later binding of this
         * row view.
         */
        val textView: TextView = view.findViewById(R.id.feature_text)
        val imageView: ImageView = view.findViewById(R.id.feature_image)
        val cardView: MaterialCardView = view.findViewById(R.id.card_view)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_layout_features, viewGroup, false)

        // The row is inflated with attachToRoot false, because RecyclerView adds the view to the
        // parent itself.
        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Position indexes both dataSet and LetsDo.colorsArray, so colorsArray needs at least as
        // many entries as dataSet. Row 3 takes the fourth color whatever its text.
        viewHolder.textView.text = dataSet[position]
        // Resolves a color resource id to an ARGB int through the Context passed in. The icon uses
        // this value at full strength, while the card foreground gets it after
        // LetsDo.adjustAlpha(color, 0.2f).
        val color = context.resources.getColor(LetsDo.colorsArray[position])
        // The branches test the text for equality with localized strings in order, and the first
        // match wins, so dataSet must hold these exact strings in the current locale. Text
        // matching none of them sets no image, tint or foreground, and the holder keeps whatever
        // an earlier binding left on it.
        if (dataSet[position] == resourses.getString(R.string.multi_device_sync)) {
            // Glide loads the drawable asynchronously into the ImageView. Using the application
            // context ties the request to the app's lifecycle rather than a screen's.
            Glide.with(appContext).load(R.drawable.cloud_sync).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            // A ColorStateList built from the full color replaces any tint a recycled holder
            // carried from another row.
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.choose_colors)) {
            Glide.with(appContext).load(R.drawable.palette).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.attach_documents)) {
            Glide.with(appContext).load(R.drawable.paper_clip).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.recurring_tasks)) {
            Glide.with(appContext).load(R.drawable.refresh).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.share_tasks)) {
            Glide.with(appContext).load(R.drawable.share2).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.edit_filters)) {
            Glide.with(appContext).load(R.drawable.filter).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.subtasks)) {
            Glide.with(appContext).load(R.drawable.subtask1).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.auto_advance_tasks)) {
            Glide.with(appContext).load(R.drawable.arrow_left).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.change_app_icon)) {
            // Loads the same palette drawable as the choose_colors row, so these two rows differ
            // only by text and by the color their position selects.
            Glide.with(appContext).load(R.drawable.palette).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        } else if (dataSet[position] == resourses.getString(R.string.rename_quadrants)) {
            Glide.with(appContext).load(R.drawable.rename).into(viewHolder.imageView)
            viewHolder.cardView.setCardForegroundColor(
                AlphaUtil.colorState(
                    LetsDo.adjustAlpha(
                        color, 0.2f
                    )
                )
            )
            viewHolder.imageView.imageTintList = AlphaUtil.colorState(color)
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

}
