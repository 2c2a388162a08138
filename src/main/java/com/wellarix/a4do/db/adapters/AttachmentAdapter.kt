/*
 * Shows stored attachments as quadrant-colored cards with image previews, and lets the user open,
 * rename or delete each one from a popup dialog. The adapter owns a mutable list that callers swap
 * with updateData and read back with getItems. Rename and delete edit that list in place and then
 * redraw every row. Card colors follow currentQuadrant on a full bind, while a payload bind
 * recolors a card from a quadrant string sent as the payload. Opening writes the bytes to the
 * cache directory and passes a FileProvider URI to a chooser.
 */
package com.wellarix.a4do.db.adapters

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.bumptech.glide.Glide
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Attachments
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.startup.app
import com.google.android.material.card.MaterialCardView
import com.rengwuxian.materialedittext.MaterialEditText

import dev.jorgecastillo.androidcolorx.library.contrasting

import java.io.File
import java.io.FileOutputStream

import org.bson.types.ObjectId

/**
 * currentColor tints the rename field, and currentQuadrant picks the card, stroke and text colors
 * on each full bind; currentQuadrant changes only through updateData.
 */
class AttachmentAdapter(
    var list: ArrayList<Attachments>,
    private val activity: AppCompatActivity,
    private val context: Context,
    val currentColor: Int,
    private var currentQuadrant: String
) : RecyclerView.Adapter<AttachmentAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.file_name)
        var image: ImageView = view.findViewById(R.id.file_icon)
        var rootCardView: MaterialCardView = view.findViewById(R.id.root_cardView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_layout_attachments, parent, false)
        )
    }

    /**
     * The first payload is cast to a quadrant string, so a payload that is not a String throws.
     * The super call runs the full bind right away with currentQuadrant colors. About 10 ms later
     * the posted block repaints inside a delayed transition, so the change to the payload
     * quadrant's colors animates.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val s = payloads[0] as String
            Handler(Looper.getMainLooper()).postDelayed({
                TransitionManager.beginDelayedTransition(holder.rootCardView.parent as ViewGroup)
                holder.rootCardView.setCardBackgroundColor(
                    LetsDo.getQuadrantBackColor(
                        s,
                        context
                    )
                )
                holder.rootCardView.setStrokeColor(
                    LetsDo.getQuadrantBackColor(s, context))
                // The text uses the contrasting color of the quadrant background so the name stays
                // readable on the card.
                holder.name.setTextColor(
                    LetsDo.getQuadrantBackColorInt(
                        s,
                        context
                    ).contrasting()
                )
            }, 10)
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * A null attachment throws at the !! here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val image = item.attachment!!
        setFileImage(image, holder.image)
        holder.name.text = item.name

        // Name and icon both capture the position from bind time. Every list change calls
        // notifyDataSetChanged, so rows rebind and the captured positions stay current.
        holder.name.setOnClickListener {
            showEditOptions(item, position)
        }
        holder.image.setOnClickListener {
            showEditOptions(item, position)
        }
        holder.rootCardView.setCardBackgroundColor(
            LetsDo.getQuadrantBackColor(
                currentQuadrant,
                context
            )
        )
        holder.rootCardView.setStrokeColor(
            LetsDo.getQuadrantBackColor(currentQuadrant, context))
        holder.name.setTextColor(
            LetsDo.getQuadrantBackColorInt(
                currentQuadrant,
                context
            ).contrasting()
        )
    }

    /**
     * Builds the preview popup. The position passed in indexes list for both rename and delete.
     */
    private fun showEditOptions(item: Attachments, position: Int) {
        var attachColor: Int = "#000000".toColorInt()
        when (activity.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> {
                attachColor = "#ffffff".toColorInt()
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                attachColor = "#000000".toColorInt()
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                attachColor = "#000000".toColorInt()
            }
        }
        val dialogNew = MaterialDialog(context)
        LetsDo.animateDialog(dialogNew)
        dialogNew.customView(
            R.layout.pictures_edit_popup,
            scrollable = false,
            noVerticalPadding = true,
            horizontalPadding = false
        )
        // The neutral button is Delete and gets red text.
        dialogNew.getActionButton(WhichButton.NEUTRAL)
            .updateTextColor(dialogNew.context.resources.getColor(R.color.md_red_500))
        val image = dialogNew.findViewById<ImageView>(R.id.image)
        val name = dialogNew.findViewById<TextView>(R.id.file_name)
        Glide.with(activity)
            .load(LetsDo.byteArrayToBitmap(item.attachment!!))
            .placeholder(R.drawable.placeholder)
            .into(image)
        name.text = item.name
        dialogNew.positiveButton(R.string.open) {
            openFile(item)
            dialogNew.dismiss()
        }
        dialogNew.negativeButton(R.string.rename) {
            // noAutoDismiss leaves closing to the handlers, so both dialogs close only after the
            // rename step has run.
            val dialog = MaterialDialog(dialogNew.context)
            LetsDo.animateDialog(dialog)
            dialog.customView(
                R.layout.add_subtask,
                scrollable = false,
                noVerticalPadding = false,
                horizontalPadding = true
            ).noAutoDismiss()
                .title(R.string.name_attachment)
                .positiveButton(R.string.ok) {
                        val edit =
                            it.findViewById<MaterialEditText>(R.id.sub_editText)
                        // A blank name changes nothing, but both dialogs still close.
                        if (edit.text!!.toString().isNotBlank() && edit.text!!.toString().length > 0) {
                            val item = list[position]
                            // The renamed entry is a new Attachments with a fresh ObjectId and a
                            // partition built from the current user id, which reads "user=null"
                            // when no user is logged in. All other fields are copied from the old
                            // entry.
                            val newItem = Attachments(
                                _id = ObjectId(),
                                _partition = "user=${app.currentUser()?.id}",
                                attachment = item.attachment,
                                position = item.position,
                                date_added = item.date_added,
                                name = edit.text!!.toString(),
                                type = item.type
                            )
                            // Removing and then inserting at the same index keeps the list order.
                            // For example, renaming index 2 of 5 items leaves 5 items with the new
                            // one at index 2.
                            list.removeAt(position)
                            list.add(position, newItem)
                            notifyDataSetChanged()
                        }
                        it.dismiss()
                        dialogNew.dismiss()
                }
                .negativeButton { it.dismiss() }
            dialog.getCustomView().findViewById<MaterialEditText>(R.id.sub_editText).apply {
                setPrimaryColor(currentColor)
                requestFocus()
            }
            dialog.show()
        }
        // The dialog closes first, then the entry at the captured position is removed.
        dialogNew.neutralButton(R.string.delete) {
            dialogNew.dismiss()
            removeAndUpdate(position)
        }
        dialogNew.show()
    }

    private fun setFileImage(image: ByteArray, view: ImageView) {
        Glide.with(activity)
            .load(LetsDo.byteArrayToBitmap(image))
            .placeholder(R.drawable.placeholder)
            .into(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The whole list is redrawn rather than a single removed row, so every later row rebinds with
     * its shifted position.
     */
    private fun removeAndUpdate(position: Int) {
        list.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's list reference rather than a copy, and redraws all rows in the new
     * quadrant's colors.
     */
    fun updateData(arrayList: ArrayList<Attachments>, quadrant: String) {
        list = arrayList
        currentQuadrant = quadrant
        notifyDataSetChanged()
    }

    /**
     * Builds the file name as name, a dot, then type, and throws if either is null. Writing
     * replaces any earlier cache file with the same name. If the write fails, a toast shows the
     * exception message and nothing is opened.
     */
    private fun openFile(item: Attachments) {
        val file = activity.cacheDir
        val name = "${item.name!!}.${item.type!!}"
        val attachFile = File(file, name)
        try {
            FileOutputStream(attachFile).use { outfile ->
                outfile.write(item.attachment)
                outfile.flush()
            }
        } catch (e: Exception) {
            Toast.makeText(activity.baseContext, e.message, Toast.LENGTH_SHORT).show()
            return
        }
        openFile(attachFile, activity.baseContext)
    }

    private fun openFile(file: File, context: Context) {
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws outside the try block below.
        val fileUri: Uri = FileProvider.getUriForFile(context, "com.wellarix.a4do.attachmentmanager", file)
        context.grantUriPermission(context.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val openIntent = Intent(Intent.ACTION_VIEW)
        openIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        openIntent.setDataAndType(fileUri, "image/*")
        try {
            // Only an existing file is offered to the chooser; otherwise a "file corrupted" toast
            // is shown. Any failure to start the activity is shown as a toast.
            if (file.exists()) {
                activity.startActivity(Intent.createChooser(openIntent, Ratings.resourses.getString(R.string.open)))
            } else {
                Toast.makeText(
                    context,
                    Ratings.resourses.getString(R.string.file_corrupted),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it affect the adapter directly.
     */
    fun getItems(): ArrayList<Attachments> {
        return list
    }

}
