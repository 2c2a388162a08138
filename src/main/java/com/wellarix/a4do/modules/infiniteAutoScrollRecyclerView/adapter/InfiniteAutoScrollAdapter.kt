package com.wellarix.a4do.modules.infiniteAutoScrollRecyclerView.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.wellarix.a4do.R

class InfiniteAutoScrollAdapter(private val evenLayoutResId: Int) : RecyclerView.Adapter<InfiniteAutoScrollAdapter.InfiniteAutoScrollViewHolder>() {
    private var images: ArrayList<Int> = ArrayList()

    /**
     * Copies the given list, so later changes by the caller show only after another notifyData
     * call.
     */
    fun notifyData(images: List<Int>) {
        this.images.clear()
        this.images.addAll(images)
        notifyDataSetChanged()
    }

    // The list is shown endlessly by wrapping positions around the image list
    override fun getItemCount(): Int {
        return if (images.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): InfiniteAutoScrollViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(evenLayoutResId, viewGroup, false)
        return InfiniteAutoScrollViewHolder(view)
    }

    override fun onBindViewHolder(holder: InfiniteAutoScrollViewHolder, position: Int) {
        // With 3 images, position 7 binds images[1]. An empty list shows no items, so the modulo
        // never divides by zero.
        holder.imageView.setImageResource(images[position % images.size])
    }

    class InfiniteAutoScrollViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.infiniteScrollImage)
    }
}
