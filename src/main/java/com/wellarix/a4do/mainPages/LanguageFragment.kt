/*
 * Shows a grid of selectable languages and a card that links to a translation page, and connects
 * the host activity's navigation drawer to this screen's toolbar. onCreateView inflates the layout
 * and calls setViews, which binds the views, installs the toolbar as the support action bar,
 * registers a drawer toggle and then calls setupRecycler. onDestroyView removes that toggle again.
 * setupRecycler uses two columns in portrait or three in landscape, builds a new adapter over the
 * fixed language list, and raises the translate card while the list is scrolled away from its top.
 */
package com.wellarix.a4do.mainPages

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.LocaleList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.transition.TransitionManager
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.db.adapters.LanguageAdapter
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.theme.updateWidgets
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationView
import dev.chrisbanes.insetter.Insetter

class LanguageFragment : Fragment(){

    /**
     * Language entries handed to LanguageAdapter in this order; the first is the literal "system"
     * and the rest are language-region tags such as "en-US".
     */
    private val languageArray = arrayOf("system","en-US","ar-SA","de-DE","es-ES","fr-FR","hi-IN","ja-JP","ko-KR","it-IT","pt-BR","ru-RU","zh-CN")
    /**
     * Column count for the grid; setupRecycler overwrites it from the current orientation, so the
     * initial 2 holds only until the first setup.
     */
    var spanCount = 2

    // Views
    private lateinit var root: CoordinatorLayout
    private lateinit var languageLayoutAdapter : StaggeredGridLayoutManager
    private lateinit var languageRecyclerView : RecyclerView
    private lateinit var languageAdapter : LanguageAdapter

    private lateinit var toolbar : MaterialToolbar
    private lateinit var drawer : CardDrawerLayout
    private lateinit var toggle : ActionBarDrawerToggle
    private lateinit var navigationView : NavigationView

    private lateinit var translateLink : TextView
    private lateinit var translateBlock : LinearLayout
    private lateinit var translateCard : MaterialCardView

    // Receive the fragment's host activity
    private var mainActivity: FragmentActivity? = null


    /**
     * Inflates without attaching to container because the fragment manager adds the returned view
     * itself; setViews must run here before any lifecycle method reads the lateinit fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View? = inflater.inflate(R.layout.language_fragment, container, false)

        setViews(view!!)

        LocaleList.getDefault()

        return view
    }


    override fun onPause() {
        super.onPause()
        // Calls updateWidgets every time this screen pauses.
        updateWidgets()
    }


    override fun onResume() {
        super.onResume()



        // Forces every row to rebind on resume; the ?. skips the call if no adapter has been set.
        languageRecyclerView.adapter?.notifyDataSetChanged()
    }


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The nullable cast throws if the host is not a FragmentActivity.
        mainActivity = activity as FragmentActivity?
    }


    override fun onDestroyView() {
        // The drawer belongs to the activity and outlives this view, so the toggle must be
        // detached here or the drawer keeps calling a toggle bound to a destroyed toolbar.
        drawer.removeDrawerListener(toggle)
        super.onDestroyView()
    }


    // Assign views to Variables
    private fun setViews(view: View) {

        root = view.findViewById(R.id.background)

        // The toolbar becomes the activity's support action bar, so the host must be an
        // AppCompatActivity; the !! calls throw otherwise.
        toolbar = view.findViewById(R.id.language_toolbar)
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        val actionBar: ActionBar? = (activity as AppCompatActivity?)!!.supportActionBar
        actionBar!!.setDisplayShowTitleEnabled(true)

        // The drawer and navigation view are in the activity layout, not this fragment's, so they
        // are looked up through MainActivity.
        drawer = (activity as MainActivity?)!!.findViewById(R.id.drawer_layout)
        // The toggle links the toolbar's navigation button to the shared drawer; syncState sets
        // the icon to match the drawer's current open or closed state.
        toggle = ActionBarDrawerToggle(requireActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        navigationView = (activity as MainActivity?)!!.findViewById(R.id.nav_view)

        translateLink = view.findViewById(R.id.translate_link)

        // Opens the translation project page in whichever app handles a view intent.
        translateLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://crowdin.com/project/4do")))
        }

        languageRecyclerView = view.findViewById(R.id.language_recyclerview)
        translateBlock = view.findViewById(R.id.textBox)
        translateCard = view.findViewById(R.id.translate_cardview)

        // Pads root by the navigation bar inset so the system bar does not cover the bottom of the
        // list.
        Insetter.builder()
                .padding(WindowInsetsCompat.Type.navigationBars())

                .applyToView(root)

        setupRecycler()
    }

    private fun setupRecycler(){

        // Landscape gives 3 columns; portrait and any other orientation value give 2.
        spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            3
        } else{
            2
        }


        // Each call replaces the adapter and layout manager with new ones, so running it again
        // after a rotation rebuilds the list from scratch.
        languageAdapter = LanguageAdapter(languageArray, requireContext())

        languageLayoutAdapter = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

        // RecyclerView Setup
        languageRecyclerView.layoutManager = languageLayoutAdapter
        languageRecyclerView.adapter = languageAdapter


        // Runs on every scroll change. If the list can still scroll up, it is away from its top
        // and the card is raised to 14; otherwise the card goes back to 0.
        languageRecyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (languageRecyclerView.canScrollVertically(-1)) {
                // Not top
                TransitionManager.beginDelayedTransition(root)
                translateCard.cardElevation = 14F
            } else if (languageRecyclerView.canScrollVertically(1)) {
                // Not bottom
                TransitionManager.beginDelayedTransition(root)
                // At the top with more rows below, the drop to 0 is animated. When the whole list
                // fits and cannot scroll either way, the else branch sets 0 without a transition.
                translateCard.cardElevation = 0F
            } else{

                translateCard.cardElevation = 0F
            }

        }
    }


    /**
     * Rebuilds the grid for the new orientation; any other orientation value leaves the current
     * grid unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            spanCount = 2

            setupRecycler()
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            spanCount = 3

            setupRecycler()
        }
    }


}
