package com.wellarix.a4do.mainPages

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.classes.ExpandFab
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.modules.amplify.prompt.DefaultLayoutPromptView
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import dev.chrisbanes.insetter.Insetter
import dev.jorgecastillo.androidcolorx.library.contrasting
import io.realm.Realm

class MainFragment : Fragment() {

    private lateinit var drawer: CardDrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var root: ConstraintLayout
    private lateinit var bottomBar: LinearLayout
    private lateinit var navigationView: NavigationView
    private lateinit var focusButton: ImageView
    private lateinit var sortButton: ImageView
    private lateinit var filterButton: ImageView

    private lateinit var shareButton: ImageView

    private lateinit var promptView: DefaultLayoutPromptView
    private lateinit var deleteAllButton: ImageView

    private lateinit var tlCard: MaterialCardView
    private lateinit var trCard: MaterialCardView
    private lateinit var blCard: MaterialCardView
    private lateinit var brCard: MaterialCardView

    private lateinit var toolbar: MaterialToolbar

    private lateinit var q1Recycler: RecyclerView
    private lateinit var q2Recycler: RecyclerView
    private lateinit var q3Recycler: RecyclerView
    private lateinit var q4Recycler: RecyclerView

    private lateinit var q1Title: TextView
    private lateinit var q2Title: TextView
    private lateinit var q3Title: TextView
    private lateinit var q4Title: TextView

    private lateinit var q1Header: MaterialCardView
    private lateinit var q2Header: MaterialCardView
    private lateinit var q3Header: MaterialCardView
    private lateinit var q4Header: MaterialCardView

    private lateinit var undoCard: MaterialCardView

    private lateinit var mainFab: FloatingActionButton

    private lateinit var fab: ExpandFab
    private lateinit var overlay: View

    private lateinit var realm: Realm

    /**
     * Binds the views and applies the colours saved in Prefs. It uses requireContext and
     * requireActivity, so it must only run while the fragment is attached.
     */
    private fun setViews(view: View) {
        // Set the toolbar
        toolbar = view.findViewById(R.id.main_toolbar)
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayShowTitleEnabled(true)

        root = view.findViewById(R.id.background)

        undoCard = view.findViewById(R.id.undoCard)

        // The drawer and navigation view belong to the activity's layout, not this fragment's
        // view, so the cast requires the host to be MainActivity.
        drawer = (activity as MainActivity).findViewById(R.id.drawer_layout)
        // Built after setSupportActionBar so the toggle can put its drawer icon on the toolbar
        // that is now the action bar.
        toggle = ActionBarDrawerToggle(
            requireActivity(),
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Matches the toolbar icon to whether the drawer is already open, which may differ from
        // the default after recreation.
        toggle.syncState()
        navigationView = (activity as MainActivity).findViewById(R.id.nav_view)

        bottomBar = view.findViewById(R.id.bottomBar)

        shareButton = root.findViewById(R.id.shareButton)

        promptView = root.findViewById(R.id.prompt_view)

        tlCard = view.findViewById(R.id.topLeft)
        trCard = view.findViewById(R.id.topRight)
        blCard = view.findViewById(R.id.bottomLeft)
        brCard = view.findViewById(R.id.bottomRight)

        q1Header = view.findViewById(R.id.q1Header)
        q2Header = view.findViewById(R.id.q2Header)
        q3Header = view.findViewById(R.id.q3Header)
        q4Header = view.findViewById(R.id.q4Header)

        tlCard.strokeColor = Prefs.q1LightTextColor
        trCard.strokeColor = Prefs.q2LightTextColor
        blCard.strokeColor = Prefs.q3LightTextColor
        brCard.strokeColor = Prefs.q4LightTextColor

        // Quadrant keys map to positions: q1 top-left, q2 top-right, q3 bottom-left, q4
        // bottom-right. The headers, titles and recyclers follow the same mapping.
        tlCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", requireContext()))
        trCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", requireContext()))
        blCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", requireContext()))
        brCard.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", requireContext()))

        q1Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q1", requireContext()))
        q2Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q2", requireContext()))
        q3Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q3", requireContext()))
        q4Header.setCardBackgroundColor(LetsDo.getQuadrantBackColor("q4", requireContext()))

        // These run after the Prefs stroke colours above, so these colours are the ones that show.
        tlCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q1", requireContext())))
        trCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q2", requireContext())))
        blCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q3", requireContext())))
        brCard.setStrokeColor(AlphaUtil.colorState(LetsDo.getQuadrantTextColor("q4", requireContext())))

        q1Recycler = view.findViewById(R.id.q1Recyclerview)
        q2Recycler = view.findViewById(R.id.q2Recyclerview)
        q3Recycler = view.findViewById(R.id.q3Recyclerview)
        q4Recycler = view.findViewById(R.id.q4Recyclerview)

        q1Title = view.findViewById(R.id.q1Title)
        q2Title = view.findViewById(R.id.q2Title)
        q3Title = view.findViewById(R.id.q3Title)
        q4Title = view.findViewById(R.id.q4Title)

        q1Header = view.findViewById(R.id.q1Header)
        q2Header = view.findViewById(R.id.q2Header)
        q3Header = view.findViewById(R.id.q3Header)
        q4Header = view.findViewById(R.id.q4Header)

        q1Title.text = Prefs.q1Title
        q2Title.text = Prefs.q2Title
        q3Title.text = Prefs.q3Title
        q4Title.text = Prefs.q4Title

        q1Title.setTextColor(LetsDo.getQuadrantTextColor("q1", requireContext()))
        q2Title.setTextColor(LetsDo.getQuadrantTextColor("q2", requireContext()))
        q3Title.setTextColor(LetsDo.getQuadrantTextColor("q3", requireContext()))
        q4Title.setTextColor(LetsDo.getQuadrantTextColor("q4", requireContext()))

        focusButton = view.findViewById(R.id.focusButton)
        filterButton = view.findViewById(R.id.filterButton)
        sortButton = view.findViewById(R.id.sortButton)
        deleteAllButton = view.findViewById(R.id.deleteAllButton)

        mainFab = view.findViewById(R.id.mainFab)
        // Raises the FAB to the top of its parent's drawing order so the quadrant cards don't
        // cover it.
        mainFab.bringToFront()
        mainFab.backgroundTintList = ColorStateList.valueOf(Prefs.fabLightBackgroundColor)
        // The icon uses the colour that contrasts with the chosen background, so it stays readable
        // whatever colour the user picks.
        mainFab.imageTintList = ColorStateList.valueOf(Prefs.fabLightBackgroundColor.contrasting())

        overlay = view.findViewById(R.id.overlay)

        // realm is lateinit, so it must be assigned before setViews runs, or this read throws
        // UninitializedPropertyAccessException.
        fab = ExpandFab(
            requireContext(),
            activity as MainActivity,
            root,
            mainFab,
            overlay,
            realm
        )
        // The menu buttons are set up only after ExpandFab holds the root, FAB and overlay it
        // works on.
        fab.initMenuButtons()

        // Handle window insets
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(bottomBar)
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(brCard)
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(bottomBar)
            .applyToView(blCard)
        // Top-edge views get a top margin equal to the status bar height, for the same reason.
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars())
            .applyToView(toolbar)
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars())
            .applyToView(trCard)
        Insetter.builder()
            .marginTop(WindowInsetsCompat.Type.statusBars())
            .applyToView(tlCard)
        Insetter.builder()
            .marginBottom(WindowInsetsCompat.Type.navigationBars())
            .applyToView(undoCard)
    }
}
