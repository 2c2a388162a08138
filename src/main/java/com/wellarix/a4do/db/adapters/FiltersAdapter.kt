/*
 * Shows each Filters record from a live Realm collection as a row with a title and a menu button,
 * whose menu offers edit and delete. Both actions run only when allowFeature(false) is true and
 * otherwise open the pay wall. Each action keeps three copies of a filter name in step: the
 * comma-separated list in Prefs.filters, the Filters record, and the filter field of Tasks rows.
 * Edit checks the new name, rewrites the Prefs list in place, then renames inside an asynchronous
 * transaction. Delete removes the Prefs entry, moves matching tasks to the "none" string and
 * deletes the record in a synchronous transaction.
 */
package com.wellarix.a4do.db.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Filters
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo.allowFeature
import com.wellarix.a4do.methods.LetsDo.animateDialog
import com.wellarix.a4do.methods.LetsDo.showPayWall
import com.wellarix.a4do.modules.realmAdapter.RealmRecyclerViewAdapter
import com.wellarix.a4do.startup.Ratings.Companion.resourses
import com.wellarix.a4do.util.Prefs
import com.jaredrummler.android.animations.Technique
import com.rengwuxian.materialedittext.MaterialEditText
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import io.realm.Case
import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.kotlin.where

import timber.log.Timber

/**
 * The realm passed in runs every query and transaction in the menu actions, so it must stay open
 * for as long as rows can be clicked.
 */
class FiltersAdapter(data : OrderedRealmCollection<Filters>, private val context:Context, private val activity: FragmentActivity, private val lifeCycleOwner:LifecycleOwner, private val realm: Realm): RealmRecyclerViewAdapter<Filters, FiltersAdapter.MyViewHolder>(data, true, true) {

    init {
        setHasStableIds(false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_layout_categories, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = getItem(position)

        holder.data = data
        // data!! throws if getItem gives no item for this position; the click lambdas below
        // capture this data, so each action acts on the record bound here.
        holder.title.text = data!!.filter
        holder.more.setOnClickListener {

            // A new menu is built on every click, and its item ids 0 and 1 match the edit and
            // delete branches of the when below.
            PowerMenu.Builder(context)
                    .addItem(0, PowerMenuItem(resourses.getString(R.string.edit_lower)))
                    .setDivider(ColorDrawable(ContextCompat.getColor(context, R.color.md_blue_grey_300)))
                    .setDividerHeight(1)
                    .addItem(1, PowerMenuItem(resourses.getString(R.string.delete)))
                    .setMenuRadius(60f)
                    .setAutoDismiss(true)
                    .setLifecycleOwner(lifeCycleOwner)
                    .setOnMenuItemClickListener { pos, _ ->
                        when (pos) {
                            0 -> {

                                if(allowFeature(false)) {
                                    MaterialDialog(context).show {
                                        animateDialog()
                                        // With auto-dismiss off, a failed check keeps the dialog
                                        // open with its error shown, so every successful path must
                                        // call dismiss itself.
                                        noAutoDismiss()
                                        lifecycleOwner(activity)
                                        customView(R.layout.add_filter, horizontalPadding = true)
                                        title(R.string.edit_filter)
                                        positiveButton(R.string.save) { dialog ->

                                            val editText = dialog.getCustomView().findViewById<MaterialEditText>(R.id.add_category_editText)

                                            // Checks run in order: blank, comma, unchanged, then
                                            // name already taken.
                                            if (editText.text!!.isBlank()) {
                                                Technique.SHAKE.getComposer().playOn(editText)
                                                editText.error = resourses.getString(R.string.cannot_be_blank)
                                            } else if (editText.text!!.toString().contains(Regex.fromLiteral(","))) {
                                                Technique.SHAKE.getComposer().playOn(editText)
                                                editText.error = resourses.getString(R.string.cannot_contain_coma)
                                            } else if (editText.text!!.toString().equals(data.filter, true)) {
                                                dialog.dismiss()
                                            } else {
                                                // The lookup ignores case, so any other filter
                                                // already named this way makes the dialog close
                                                // without renaming, which keeps names unique.
                                                val filters = realm.where<Filters>().equalTo("filter", editText.text!!.toString(), Case.INSENSITIVE).findAll()
                                                if (filters.isNotEmpty()) {
                                                    dialog.dismiss()
                                                } else {
                                                    // dropLastWhile removes the empty piece left by the
                                                    // trailing comma: "Work,Home," splits to [Work,
                                                    // Home, ""] and becomes [Work, Home].
                                                    val dragFilters = Prefs.filters.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray().toMutableList()
                                                    val index = containsCaseInsensitive(data.filter, dragFilters)

                                                    // If the old name is not in the list, the list is
                                                    // written back unchanged.
                                                    if (index != null)
                                                        dragFilters[index] = editText.text!!.toString()

                                                    val dataHolder = StringBuilder()


                                                    // Every entry gets a trailing comma, the format
                                                    // parsed above: [Work, Chores] becomes
                                                    // "Work,Chores,".
                                                    dragFilters.forEach { i -> dataHolder.append(i).append(",") }

                                                    // Prefs is updated here, before and apart from the
                                                    // Realm transaction.
                                                    Prefs.filters = dataHolder.toString()

                                                    // Plain values are copied out first because Realm
                                                    // objects are bound to their thread, and the async
                                                    // transaction runs on a background thread with its
                                                    // own Realm instance.
                                                    val filter = data.filter

                                                    val newFilter = editText.text!!.toString()

                                                    val id = data._id

                                                    realm.executeTransactionAsync({

                                                        // Tasks are matched on the exact old name, with
                                                        // case.
                                                        val filtersTasks = it.where<Tasks>().equalTo("filter", filter).findAll()

                                                        filtersTasks.setString("filter", newFilter)

                                                        val realmFilters = it.where<Filters>().equalTo("_id", id).findFirst()
                                                        realmFilters!!.filter = newFilter

                                                    }, {
                                                        // The success callback closes the dialog only after
                                                        // the commit; on error the message is logged and the
                                                        // dialog stays open.
                                                        dialog.dismiss()
                                                    }, { t ->
                                                        Timber.e(t.message)
                                                    })
                                                }

                                            }
                                        }
                                        negativeButton(R.string.cancel) {
                                            it.dismiss()
                                        }
                                    }.getCustomView().findViewById<MaterialEditText>(R.id.add_category_editText).run {
                                        this.setText(data.filter)
                                        this.requestFocus()
                                    }
                                }else{
                                    showPayWall(activity.supportFragmentManager)
                                }

                            }
                            1 -> {

                                if(allowFeature(false)) {

                                    MaterialDialog(context).show {

                                        animateDialog()
                                        lifecycleOwner(activity)

                                        title(R.string.delete)
                                        message(text = resourses.getString(R.string.filter_delete_confirm, data.filter))
                                        positiveButton(R.string.delete) {


                                            // The list is parsed the same way as in the edit
                                            // branch.
                                            val filtersList = Prefs.filters.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray().toMutableList()
                                            val filteredIndex = containsCaseInsensitive(data.filter, filtersList)
                                            if (filteredIndex != null)
                                                filtersList.removeAt(filteredIndex)

                                            // If the last entry was removed, the "none" string is
                                            // put in so Prefs.filters never becomes empty.
                                            if (filtersList.isEmpty())
                                                filtersList.add(resourses.getString(R.string.none))

                                            val dataHolder = StringBuilder()
                                            filtersList.forEach { i -> dataHolder.append(i).append(",") }

                                            Prefs.filters = dataHolder.toString()

                                            // Both queries use the exact name, with case, and run
                                            // on the calling thread before the synchronous
                                            // transaction.
                                            val filtersTasks = realm.where<Tasks>().equalTo("filter", data.filter).findAll()
                                            val toDelete = realm.where<Filters>().equalTo("filter", data.filter).findAll()

                                            realm.executeTransaction {

                                                // Tasks that used the filter are not deleted; they
                                                // are moved to the "none" string.
                                                filtersTasks.setString("filter", resourses.getString(R.string.none))

                                                toDelete.deleteAllFromRealm()
                                            }
                                        }
                                    }
                                }else{
                                    showPayWall(activity.supportFragmentManager)
                                }
                            }
                        }
                    }
                    .build().showAsAnchorLeftTop(holder.more, -420, 0)
        }
    }

    /**
     * Looks up the row's title and menu button once for each inflated view.
     */
    inner class MyViewHolder(view:View) : RecyclerView.ViewHolder(view) {
        var data: Filters? = null
        var title:TextView = view.findViewById(R.id.category_text)
        var more:ImageView = view.findViewById(R.id.delete_btn)

    }

    // Index of the last entry equal to s ignoring case, or null if none matches
    fun containsCaseInsensitive(s: String?, l: List<String>): Int? {
        // For ["Work","home","HOME"] and s = "home", matches occur at 1 and then 2, so the result
        // is 2.
        var index: Int? = null
        for (x in l) {
            if (x.equals(s, true)) index= l.indexOf(x)
        }
        return index
    }

}
