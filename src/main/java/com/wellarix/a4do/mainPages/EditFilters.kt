/*
 * Shows the stored filter names from Realm as a list and lets the user add new ones. onCreateView
 * opens a Realm instance first, then setViews hooks the toolbar into the host activity's drawer,
 * runs a sorted, de-duplicated query and binds its live results to FiltersAdapter. addListeners
 * then wires the add button to a dialog that checks the input and inserts a Filters object in a
 * background transaction. The row touch listener is attached only while the fragment is resumed.
 * onDestroy removes the change listener and closes whatever Realm instance the fragment holds at
 * that point.
 */
package com.wellarix.a4do.mainPages

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Filters
import com.wellarix.a4do.db.adapters.FiltersAdapter
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.modules.recyclerViewEnhanced.OnActivityTouchListener
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.theme.crashLog
import com.wellarix.a4do.theme.updateWidgets
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import com.jaredrummler.android.animations.Technique
import com.rengwuxian.materialedittext.MaterialEditText

import dev.chrisbanes.insetter.Insetter

import io.realm.Case
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

/**
 * Implementing RecyclerTouchListenerHelper lets the touch machinery hand this fragment an
 * OnActivityTouchListener, which is kept in touchListener.
 */
class EditFilters : Fragment(), RecyclerTouchListener.RecyclerTouchListenerHelper {

    /**
     * Stays null until setViews runs, so onDestroy checks it before detaching the change listener.
     */
    var filters: RealmResults<Filters>? = null
    /**
     * Opened in onCreateView, swapped for a new instance in each onResume and closed in onDestroy.
     */
    lateinit var filtersRealm: Realm

    private lateinit var root: CoordinatorLayout

    private lateinit var toolbar: MaterialToolbar
    private lateinit var drawer: CardDrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var navigationView: NavigationView
    
    private lateinit var recyclerView: RecyclerView
    
    private lateinit var onTouchListener: RecyclerTouchListener
    private var touchListener: OnActivityTouchListener? = null
    
    private lateinit var filterAdapter: FiltersAdapter

    private lateinit var addCategories: ExtendedFloatingActionButton

    private lateinit var changeListener: OrderedRealmCollectionChangeListener<RealmResults<Filters>>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        crashLog("EditFilters: onCreateView")
        val result = inflater.inflate(R.layout.edit_filters, container, false)
        // Must be assigned before setViews, because the filter query and the adapter both use it.
        filtersRealm = LetsDo.getDefaultRealm()
        setViews(result)
        addListeners()
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both transitions slide along the X axis; the boolean sets the forward direction for
        // entering and the backward one for returning.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    private fun setViews(view: View) {
        crashLog("EditCategories: setting views")

        root = view.findViewById(R.id.background)
        this.toolbar = view.findViewById(R.id.categories_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)
        // The drawer and navigation view belong to the host activity, so this cast requires the
        // fragment to be hosted by MainActivity.
        drawer = (activity as MainActivity).findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(
            requireActivity() as Activity, drawer, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Makes the toolbar's drawer icon match whether the drawer is currently open.
        toggle.syncState()

        navigationView = (activity as MainActivity).findViewById(R.id.nav_view)
        
        this.recyclerView = view.findViewById(R.id.categories_recyclerview)
        
        this.addCategories = view.findViewById(R.id.add_category)
        
        // Sorted by name first, then reduced to one row per distinct filter value, so two stored
        // "Home" entries show as a single row.
        this.filters = filtersRealm
            .where(Filters::class.java)
            .sort("filter", Sort.ASCENDING)
            .distinct("filter")
            .findAll()
        
        this.changeListener = OrderedRealmCollectionChangeListener { t, changeSet ->
        }
        
        // The same listener instance is kept in a field because onDestroy must pass that exact
        // object to removeChangeListener.
        this.filters!!.addChangeListener(changeListener)
        
        this.filterAdapter = FiltersAdapter(this.filters!!, this.requireContext(), requireActivity(), this, filtersRealm)
        this.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        this.recyclerView.adapter = this.filterAdapter

        
        onTouchListener =
            RecyclerTouchListener(requireActivity() as Activity, this.recyclerView)
        
        onTouchListener.setIndependentViews(
            R.id.delete_btn
        )
        // Pads the root by the navigation-bar insets so the bottom of the list and the button are
        // not drawn under the system navigation bar.
        Insetter.builder()
            .padding(WindowInsetsCompat.Type.navigationBars())
            .applyToView(root)
    }

    private fun addListeners() {
        crashLog("EditFilters: addListeners()")
        addCategories.setOnClickListener {
            // Adding a filter is gated by allowFeature(false); when it refuses, the paywall is
            // shown instead.
            if (LetsDo.allowFeature(false)) {
                val dialog = MaterialDialog(
                    this.requireContext()
                ).apply {
                    LetsDo.animateDialog(this)
                    // With auto-dismiss off, every branch of the positive button must dismiss on
                    // its own, which lets the comma branch keep the dialog open to show its error.
                    noAutoDismiss()
                    customView(R.layout.add_filter, null, false, false, true, false)
                    title(R.string.add_new_filter)
                    positiveButton(R.string.add) {
                        val category = it.getCustomView()
                                .findViewById<MaterialEditText>(R.id.add_category_editText)
                        // Blank or whitespace-only input closes the dialog without saving
                        // anything.
                        if (category.text!!.isBlank()) {
                            it.dismiss()
                        } else
                            if (category.text!!.toString().contains(Regex.fromLiteral(","))) {
                                // A name containing a comma is rejected: the field shakes, shows
                                // an error and the dialog stays open for editing.
                                Technique.SHAKE
                                        .getComposer()
                                        .playOn(category)
                                category.error = Ratings.resourses.getString(R.string.cannot_contain_coma)
                            } else if (filtersRealm
                                    .where(Filters::class.java)
                                    .equalTo("filter", category.text!!.toString(), Case.INSENSITIVE)
                                    .findAll().size > 0
                            ) {
                                // The lookup ignores case, so entering "work" when "Work" already
                                // exists closes the dialog and inserts nothing.
                                it.dismiss()
                            } else {
                                // The object is created unmanaged on the UI thread and handed to
                                // an async transaction, and the dialog closes without waiting for
                                // the write to finish.
                                val tmpFilter = Filters()
                                tmpFilter.filter = category.text!!.toString()
                                filtersRealm.executeTransactionAsync { realm: Realm ->
                                    realm.insert(tmpFilter)
                                }
                                
                                it.dismiss()
                            }
                    }
                    negativeButton(R.string.cancel) {
                        it.dismiss()
                    }
                    
                    show()
                }
                // Runs after show(), so the custom view exists and the text field can take focus
                // at once.
                val category = dialog.getCustomView()
                        .findViewById<MaterialEditText>(R.id.add_category_editText)
                category.requestFocus()
            } else {
                LetsDo.showPayWall(requireActivity().supportFragmentManager)
            }
        }

    }

    override fun onResume() {
        crashLog("EditFilters: onResume() called")
        super.onResume()
        // The replacement instance is obtained before the old one is closed, so filtersRealm never
        // points at a closed instance during the swap.
        val previousRealm = filtersRealm
        filtersRealm = LetsDo.getDefaultRealm()
        previousRealm.close()
        // Attached only while resumed and removed again in onPause, so each resume adds it exactly
        // once.
        this.recyclerView.addOnItemTouchListener(onTouchListener)
    
        LetsDo.resumeSync()
        LetsDo.checkSubscription(requireContext())
    }

    override fun onPause() {
        crashLog("EditFilters: onPause() called")
        super.onPause()
        this.recyclerView.removeOnItemTouchListener(onTouchListener)
        // Home-screen widgets are refreshed every time the fragment pauses, so edits made here
        // reach them.
        updateWidgets()
    }

    override fun onDestroyView() {
        // The drawer outlives this fragment's view, so the toggle is removed here to stop a stale
        // listener building up on every new view.
        drawer.removeDrawerListener(toggle)
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (filters != null) {
            filters!!.removeChangeListener(changeListener)
        }
        // Close the realm if it is still open
        if (this::filtersRealm.isInitialized && !filtersRealm.isClosed) {
            filtersRealm.close()
        }
        super.onDestroy()
    }

    /**
     * Checks every element and keeps the index of the last case-insensitive match, returning null
     * when none matches. For example, "work" against ["Home", "WORK"] gives 1.
     */
    fun containsCaseInsensitive(s: String?, l: List<String>): Int? {
        var index: Int? = null
        for (string in l) {
            if (string.equals(s, true)) {
                index = l.indexOf(string)
            }
        }
        return index
    }

    override fun setOnActivityTouchListener(listener: OnActivityTouchListener?) {
        // Stores the listener handed over by the touch machinery, which may be null.
        this.touchListener = listener
    }

}
