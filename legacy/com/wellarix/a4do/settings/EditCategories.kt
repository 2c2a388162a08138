/*
 * Shows the stored filter records from Realm, sorted by name, and lets the user add, rename and
 * delete them. Renaming or deleting a filter also updates every TaskDB row whose filter equals the
 * old name. It then rebuilds two parallel comma-separated strings handled under the keys "filter"
 * and "filterIndex", so each name keeps a matching index. One Realm instance is opened in
 * onCreate, shared by every handler and closed in onDestroy, and setupList needs it open and the
 * layout set first. The item touch listener is attached only between onResume and onPause.
 */
package com.wellarix.a4do.Settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.wellarix.a4do.DB.FilterDB
import com.wellarix.a4do.DB.TaskDB
import com.wellarix.a4do.R
import com.wellarix.a4do.adapters.FilterAdapter
import com.wellarix.a4do.utils.theme.ThemeHelper
import com.rengwuxian.materialedittext.MaterialEditText

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

import java.util.ArrayList

/**
 * Every nullable field is filled in onCreate or setupList and then read with !!, so nothing here
 * may run before onCreate has finished.
 */
class EditCategories : AppCompatActivity(), e.k.a.b.l {
    private var recyclerView: RecyclerView? = null
    private var touchListener: e.k.a.b? = null
    /**
     * Live results sorted ascending by "filter"; the positions passed to the listener callbacks
     * index into this list, and it re-sorts itself after a rename.
     */
    private var filters: RealmResults<FilterDB>? = null
    private var dialog: MaterialDialog? = null
    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var realm: Realm? = null
    private var adapter: FilterAdapter? = null

    private fun setupList() {
        val f = realm!!.where(FilterDB::class.java)
        // The return value is not kept; the query f is changed in place, and the equalTo calls
        // further down rely on the same behaviour.
        f.sort("filter", Sort.ASCENDING)
        filters = f.findAll()
        adapter = FilterAdapter(filters!!)
        recyclerView = findViewById(R.id.categories_recyclerview) as RecyclerView
        recyclerView!!.setHasFixedSize(false)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = adapter
        touchListener = e.k.a.b(this, recyclerView)
        touchListener!!.a(R.id.delete_btn)
        touchListener!!.a(object : e.k.a.b.h {
            // Receives a position in filters and opens a bottom-sheet rename dialog for that
            // record.
            override fun a(i: Int) {
                val c_ = MaterialDialog(this@EditCategories, BottomSheet(LayoutMode.WRAP_CONTENT))
                c_.cornerRadius(16f, null)
                c_.title(R.string.rename_filter, null)
                c_.customView(R.layout.rename_categories, null, false, true, false, false)
                // Keeps the sheet open after the positive button, so a blank name can show its
                // error; the sheet is dismissed explicitly only after a successful rename.
                c_.noAutoDismiss()
                c_.positiveButton(R.string.update, null) { dialog ->
                    val view = dialog.getCustomView()
                    val textField = view.findViewById(R.id.textField) as MaterialEditText
                    val toBeRenamed = textField.text
                    // An empty name animates the field, sets the error text and leaves the dialog
                    // open with nothing changed.
                    if (toBeRenamed!!.length == 0) {
                        val m = e.h.a.a.b.BOUNCE.b()
                        m.b(1000)
                        m.a(0)
                        m.a(textField)
                        textField.error = getString(R.string.cannot_be_blank)
                    } else {
                        val x1 = realm!!
                        val results = x1.where(TaskDB::class.java)
                        val o2 = filters!![i]!!
                        results.equalTo("filter", o2.filter!!)
                        val s1 = results.findAll()
                        val oldFilterName = filters!![i]!!.filter
                        val s2 = textField.text!!.toString()
                        // Changing a task's filter makes it stop matching the query, so a live
                        // result would shrink during the loop; the snapshot keeps the list fixed
                        // while each element is updated.
                        val v1 = s1!!.createSnapshot()
                        // The task updates and the filter record's rename share one transaction,
                        // committed together below.
                        x1.beginTransaction()
                        var i6 = 0
                        while (i6 < v1!!.size) {
                            v1[i6]!!.filter = s2
                            i6++
                        }
                        filters!![i]!!.filter = textField.text.toString()
                        realm!!.commitTransaction()
                        // Rewrite the stored filter list and its indices with the new name
                        val s4 = j.a.a.a.a().a("filter", " ")!!
                        // Splitting "A,B," on commas gives [A, B, ""]; the trailing empty entry is
                        // dropped next.
                        var list: List<String> = s4.split(",".toRegex())
                        list = list.dropLastWhile { it.isEmpty() }
                        val filterArray = list.toTypedArray()
                        // If the old name is not in the stored list, neither stored string is
                        // touched.
                        if (filterArray.contains(oldFilterName)) {
                            val fJoiner = StringBuilder()
                            val n = StringBuilder()
                            // A single-space entry is kept as its own slot and always gets index
                            // 0.
                            val containsBlank = filterArray.contains(" ")
                            val odjeli = ArrayList<Int>()
                            val filterJoiner = ArrayList<String>()
                            // The new name takes the old name's position, so entry order is
                            // preserved.
                            filterArray[filterArray.indexOf(oldFilterName)] = textField.text.toString()
                            if (containsBlank) {
                                filterJoiner.add(0, " ")
                                n.append("0,")
                            }
                            // Items are inserted at 0..size-1, which pushes the earlier " " to the
                            // end. With sorted filters [A, B, C] this gives [A, B, C, " "], so a
                            // name's position plus one is its 1-based rank.
                            run {
                                var index = 0
                                val j = filters!!.size
                                while (index < j) {
                                    filterJoiner.add(index, filters!![index]!!.filter!!)
                                    index++
                                }
                            }
                            var i1: Int
                            var i2: Int
                            var i3: Int
                            var i4: Int
                            // Each stored name that is still a filter gets its position in
                            // filterJoiner. In the blank branch that position already has 1 added;
                            // in the other branch the 1 is added when writing.
                            if (containsBlank) {
                                i1 = 0
                                i2 = filterArray.size
                                while (i1 < i2) {
                                    if (filterArray[i1] != " ") {
                                        if (filterJoiner.contains(filterArray[i1])) {
                                            odjeli.add(filterJoiner.indexOf(filterArray[i1]) + 1)
                                        }
                                    }
                                    i1++
                                }
                            } else {
                                i3 = 0
                                i4 = filterArray.size
                                while (i3 < i4) {
                                    if (filterJoiner.contains(filterArray[i3])) {
                                        odjeli.add(filterJoiner.indexOf(filterArray[i3]))
                                    }
                                    i3++
                                }
                            }
                            val count = filterArray.size

                            // The "0," written earlier pairs with the first entry, and count-1
                            // ranks from odjeli follow it. Example: " ,A,X," renamed X→B with
                            // filters [A, B, C] gives " ,A,B," and "0,1,2,".
                            if (containsBlank) {
                                val s = count - 1
                                for (n5 in 0..s) {
                                    fJoiner.append(filterArray[n5])
                                    fJoiner.append(",")
                                    if (n5 < s) {
                                        n.append(odjeli[n5])
                                        n.append(",")
                                    }
                                }

                            } else {
                                // Example: "A,X," renamed X→B with filters [A, B, C] gives odjeli
                                // [0, 1], so the strings become "A,B," and "1,2,".
                                for (i5 in 0..count - 1) {
                                    fJoiner.append(filterArray[i5])
                                    fJoiner.append(",")
                                    n.append(odjeli[i5]+1)
                                    n.append(",")
                                }
                            }
                            j.a.a.a.a().b("filter", fJoiner.toString())
                            j.a.a.a.a().b("filterIndex", n.toString())
                        }

                        dialog.dismiss()
                    }
                }

                c_.negativeButton(R.string.cancel, null) { dialog -> dialog.dismiss() }
                c_.show()
                // Holds the rename sheet last shown; its text field is coloured and prefilled only
                // after show().
                dialog = c_
                val c8 = dialog!!
                val customView = c8.getCustomView()
                val addName = customView.findViewById(R.id.textField) as MaterialEditText
                val resources = resources
                // White is used when the boolean returned for "baseLight" is false, black
                // otherwise.
                val color = if (!j.a.a.a.a().a("baseLight", false)) R.color.md_white_1000 else R.color.md_black_1000
                addName.setPrimaryColor(resources.getColor(color))
                addName.setBaseColor(resources.getColor(color))
                addName.setTextColor(resources.getColor(color))
                addName.setText(filters!![i]!!.filter)
                // Places the cursor after the prefilled name.
                addName.setSelection(addName.text!!.length)
            }

            // Only i2 is used, as a position in filters. The filter record is deleted and its
            // tasks are reset to the single-space value.
            override fun a(i1: Int, i2: Int) {
                // The name is read before deleteFromRealm, because the record can no longer be
                // read after deletion.
                val oldFilterName = filters!![i2]!!.filter.toString()
                val x1 = realm!!
                x1.beginTransaction()
                filters!![i2]!!.deleteFromRealm()
                val x2 = realm!!
                val results = x2.where(TaskDB::class.java)
                results.equalTo("filter", oldFilterName)
                val fetchedTasks = results!!.findAll()
                // A snapshot is used for the same reason as in the rename: the updated tasks stop
                // matching the query.
                val snapshot = fetchedTasks!!.createSnapshot()
                var i6 = 0
                while (i6 < snapshot!!.size) {
                    snapshot[i6]!!.filter = " "
                    i6++
                }
                x2.commitTransaction()
                // Drop the deleted filter from the stored filter list and shift the indices after it
                val s2 = j.a.a.a.a().a("filter", " ")!!
                // The stored names and indices are parsed in the same format the rename writes,
                // with trailing commas dropped.
                val filterArray: List<String> = s2.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                val s3 = j.a.a.a.a().a("filterIndex", "0")!!
                val iArray: List<String> = s3.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                val intArray = IntArray(iArray.size)
                run {
                    var i8 = 0
                    val i9 = iArray.size
                    while (i8 < i9) {
                        intArray[i8] = iArray[i8].toInt()
                        i8++
                    }
                }
                // With no index entries, both stored strings are left unchanged.
                if (iArray.size == 1) {
                    // With a single entry, an exact match resets both values to their defaults.
                    if ((filterArray[0]) == oldFilterName) {
                        j.a.a.a.a().b("filter", " ")
                        j.a.a.a.a().b("filterIndex", "0")
                    }
                } else if (iArray.size > 1) {
                    // Nothing is rewritten unless the deleted name appears in the stored list.
                    if (filterArray.contains(oldFilterName)) {
                        val i10 = filterArray.indexOf(oldFilterName)
                        val mutableIntArray = intArray.toMutableList()
                        val filterMutableArray = filterArray.toMutableList()
                        // The same position is removed from both lists, so names and indices stay
                        // paired.
                        val removedIndex = mutableIntArray.removeAt(i10)
                        filterMutableArray.removeAt(i10)
                        // Indices greater than the removed one drop by one. Example: "A,B,C," with
                        // "1,2,3,"; deleting B gives "A,C," with "1,2,".
                        var len2 = 0
                        while (len2 < mutableIntArray.size) {
                            if (mutableIntArray[len2] > removedIndex) {
                                mutableIntArray[len2] = mutableIntArray[len2] - 1
                            }
                            len2++
                        }
                        // Each entry is written back with a trailing comma, matching the format
                        // the split expects.
                        val itilter = StringBuilder()
                        val itindex = StringBuilder()
                        var i12 = 0
                        val i13 = mutableIntArray.size
                        while (i12 < i13) {
                            itilter.append(filterMutableArray[i12])
                                    .append(",")
                            itindex.append((mutableIntArray[i12]).toString()).append(",")
                            i12++
                        }
                        j.a.a.a.a().b("filter", itilter.toString())
                        j.a.a.a.a().b("filterIndex", itindex.toString())
                    }
                }
            }

        })
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no toolbar
        // state change.
        if (Build.VERSION.SDK_INT >= 23) {
            val s = findCachedView(R.id.categories_scrollview) as NestedScrollView
            s.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val s1 = findCachedView(R.id.filters_toolbar) as Toolbar
                val s2 = findCachedView(R.id.categories_scrollview) as NestedScrollView
                // The toolbar is selected whenever the scroll view can still scroll up, that is,
                // whenever it is not at the top.
                s1.isSelected = s2.canScrollVertically(-1)
            })

        }

    }

    /**
     * Starts a fresh instance of this screen with a fade transition and finishes the current one.
     */
    private fun recreateActivity() {
        startActivity(Intent(this, EditCategories::class.java).addFlags(67108864))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * Adds a filter only when the name is non-empty and no record has exactly that name. A
     * duplicate just clears the field, and an empty name shows an error.
     */
    private fun addFilter() {
        val button = e.h.a.a.b.PULSE.b()
        button.b(500)
        button.a(0)
        button.a(findCachedView(R.id.add_button) as TextView?)
        var name = findCachedView(R.id.add_editText) as MaterialEditText
        if (name.text.toString().length > 0) {
            val query = realm!!.where(FilterDB::class.java)
            query.equalTo("filter", (findCachedView(R.id.add_editText) as MaterialEditText).text.toString())

            // equalTo compares case-sensitively by default, so "work" is added even when "Work"
            // already exists.
            if (query.findAll()!!.size < 1) {
                name = findCachedView(R.id.add_editText) as MaterialEditText
                val text1 = name.text.toString()
                realm!!.beginTransaction()
                // The current time in milliseconds is used as the new record's primary key.
                val filter = realm!!.createObject(FilterDB::class.java, System.currentTimeMillis())
                filter.filter = text1
                realm!!.commitTransaction()
                name = findCachedView(R.id.add_editText) as MaterialEditText
                name.text!!.clear()
            } else {
                name = findCachedView(R.id.add_editText) as MaterialEditText
                name.text!!.clear()
            }
        } else {
            val button2 = e.h.a.a.b.BOUNCE.b()
            button2.a(findCachedView(R.id.add_editText) as MaterialEditText?)
            name = findCachedView(R.id.add_editText) as MaterialEditText
            name.error = getString(R.string.cannot_be_blank)

        }

    }

    /**
     * Looks up each id with findViewById once and serves later calls from the map. A null result
     * is stored too, but it counts as a miss, so the lookup is retried on the next call.
     */
    fun findCachedView(i1: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![i1]
        if (view == null) {
            view = findViewById(i1)
            viewCache!![i1] = view
        }
        return view
    }

    /**
     * Up navigation goes through onBackPressed, so both paths run the same exit steps.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Returns null until setupList has run in onCreate.
     */
    fun getFilters(): RealmResults<FilterDB>? {
        return filters
    }

    override fun onBackPressed() {
        super.onBackPressed()
        e.b.a.a.a.b(this)
    }


    /**
     * Any configuration change delivered to this activity rebuilds the whole screen through
     * recreateActivity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recreateActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Realm must be open before setupList queries it. setContentView must run before any
        // findCachedView call, because the cache would otherwise hold nulls.
        realm = Realm.getDefaultInstance()
        ThemeHelper.applyTheme(this, this)
        setContentView(R.layout.edit_categories)

        setSupportActionBar(findCachedView(R.id.filters_toolbar) as Toolbar?)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.back_arrow)
        setupList()
        (findCachedView(R.id.add_button) as TextView).setOnClickListener { addFilter() }
        val add_et: MaterialEditText = findViewById(R.id.add_editText) as MaterialEditText
        // Scrolls to the last item only if the add field already has focus and the list is
        // non-empty.
        if (add_et.hasFocus() && filters!!.size > 0) {
            recyclerView!!.layoutManager!!.smoothScrollToPosition(recyclerView, null, filters!!.size - 1)
        }

        val resources = resources
        val color = if (!j.a.a.a.a().a("baseLight", false)) R.color.md_white_1000 else R.color.md_black_1000
        add_et.setPrimaryColor(resources.getColor(color))
        add_et.setBaseColor(getResources().getColor(color))
        add_et.setTextColor(getResources().getColor(color))

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the instance taken from getDefaultInstance in onCreate.
        realm!!.close()
    }

    override fun onPause() {
        super.onPause()
        // Removed here and re-added in onResume, so the listener is registered exactly once while
        // the activity is in the foreground.
        recyclerView!!.removeOnItemTouchListener(touchListener!!)
    }

    override fun onResume() {
        super.onResume()

        recyclerView!!.addOnItemTouchListener(touchListener!!)
    }


    /**
     * Returns null before onCreate, and the instance is closed once onDestroy has run.
     */
    fun getRealm(): Realm? {
        return realm
    }

}
