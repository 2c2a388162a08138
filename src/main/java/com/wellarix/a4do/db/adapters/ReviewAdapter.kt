/*
 * Shows review strings as a quoted review with the author line under it, splitting each entry at
 * the first "\n- " separator.
 */
package com.wellarix.a4do.db.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.R

class ReviewAdapter(private val dataSet: Array<String>) :
        RecyclerView.Adapter<ReviewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.review)
        val user: TextView = view.findViewById(R.id.user)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // For example, "Great app\n- reviewer" splits into "Great app" and "reviewer" and is shown
        // as "\"Great app\"" and "- reviewer". Each entry must contain the separator, because the
        // code reads index 1; any text after a second separator is not shown.
        val datawString = dataSet[position]
        val spllit = datawString.split("\n- ")
        val text = "\"" + spllit[0]  + "\""
        val user = "- " + spllit[1]
        viewHolder.textView.text = text
        viewHolder.user.text = user

    }

    /**
     * Inflates the review row without attaching it, so RecyclerView can add it itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_layout_reviews, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = dataSet.size
}
