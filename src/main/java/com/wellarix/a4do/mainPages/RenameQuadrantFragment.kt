/*
 * Lets the user rename the four quadrants: each has a card holding an edit text and a save label.
 * When the view is created, setViews binds the widgets and hooks the activity's drawer to this
 * toolbar, fillNames loads stored titles from Prefs, and setColors tints each card.
 * doClickListeners then wires the save labels, and each save writes its own field to Prefs, but
 * only when LetsDo.allowFeature(false) passes; otherwise the pay wall opens. The drawer listener
 * added in setViews is removed in onDestroyView, and an orientation change recreates the activity
 * after setting the status bar style.
 */
package com.wellarix.a4do.mainPages

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.wellarix.a4do.MainActivity
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.CardDrawerLayout
import com.wellarix.a4do.startup.Ratings
import com.wellarix.a4do.theme.dismissKeyboard
import com.wellarix.a4do.theme.isSystemDarkModeEnabled
import com.wellarix.a4do.theme.updateWidgets
import com.wellarix.a4do.util.KeyboardUtils
import com.wellarix.a4do.util.Prefs
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.transition.MaterialSharedAxis
import com.rengwuxian.materialedittext.MaterialEditText

class RenameQuadrantFragment: Fragment() {

    private lateinit var root: CoordinatorLayout
    /**
     * Created in setViews and added to the activity's drawer, so it must be removed in
     * onDestroyView or the drawer keeps a listener tied to this fragment's toolbar.
     */
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var q1Box: MaterialCardView
    private lateinit var q2Box: MaterialCardView
    private lateinit var q3Box: MaterialCardView
    private lateinit var q4Box: MaterialCardView
    private lateinit var toolbar: MaterialToolbar
    private lateinit var navigationView: NavigationView
    /**
     * Belongs to the host activity's layout, not to this fragment's view, so it outlives this
     * fragment's view.
     */
    private lateinit var drawer: CardDrawerLayout
    private lateinit var q1EditText: MaterialEditText
    private lateinit var q2EditText: MaterialEditText
    private lateinit var q3EditText: MaterialEditText
    private lateinit var q4EditText: MaterialEditText
    /**
     * The save labels act as buttons, and each one writes only its own quadrant's title.
     */
    private lateinit var q1Save: TextView
    private lateinit var q2Save: TextView
    private lateinit var q3Save: TextView
    private lateinit var q4Save: TextView
    private lateinit var scrollView: NestedScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen slides forward along the X axis when it enters and backward when it returns.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.rename_quadrant, container, false)

        // setViews must run first, because fillNames, setColors and the listener setup all read
        // the lateinit fields it assigns and would throw UninitializedPropertyAccessException
        // otherwise.
        setViews(view)
        fillNames()
        // setColors picks the quadrant by comparing the box against the four card fields, so the
        // card passed in decides which quadrant's colors are used.
        setColors(q1Box, q1EditText, q1Save)
        setColors(q2Box, q2EditText, q1Save)
        setColors(q3Box, q3EditText, q1Save)
        setColors(q4Box, q4EditText, q1Save)

        addChangeListeners()

        doClickListeners()

        // Focus starts on the first field with the cursor after the last character; for example, a
        // loaded title of 5 characters puts the cursor at index 5.
        q1EditText.requestFocus()
        q1EditText.setSelection(q1EditText.text!!.length)



        return view
    }

    override fun onPause() {
        super.onPause()
        // Calls updateWidgets every time the fragment pauses, which comes after any saves made
        // while it was visible.
        updateWidgets()
    }

    override fun onResume() {
        super.onResume()

        LetsDo.checkSubscription(requireContext())
    }

    override fun onDestroyView() {
        // The listener is removed before super, while the drawer reference from setViews is still
        // set.
        drawer.removeDrawerListener(toggle)
        super.onDestroyView()
    }

    private fun setViews(view: View) {
        // Makes this fragment's toolbar the activity's action bar; the !! casts throw if the
        // fragment is not attached to an AppCompatActivity.
        toolbar = view.findViewById<MaterialToolbar>(R.id.rename_quadrants_toolbar)
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayShowTitleEnabled(true)

        // The drawer and the navigation view are looked up in the activity, so the host must be
        // MainActivity with these ids.
        drawer = (activity as MainActivity?)!!.findViewById(R.id.drawer_layout)

        toggle = ActionBarDrawerToggle(requireActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        // Brings the toggle's icon in line with the drawer's current open or closed state.
        toggle.syncState()

        root = view.findViewById(R.id.background)

        navigationView = (activity as MainActivity?)!!.findViewById(R.id.nav_view)

        q1Box = view.findViewById(R.id.q1Box)
        q2Box = view.findViewById(R.id.q2Box)
        q3Box = view.findViewById(R.id.q3Box)
        q4Box = view.findViewById(R.id.q4Box)

        q1EditText = view.findViewById(R.id.q1EditText)
        q2EditText = view.findViewById(R.id.q2EditText)
        q3EditText = view.findViewById(R.id.q3EditText)
        q4EditText = view.findViewById(R.id.q4EditText)

        scrollView = view.findViewById(R.id.rename_quadrant_scrollview)
        q1Save = view.findViewById(R.id.q1Save)
        q2Save = view.findViewById(R.id.q2Save)
        q3Save = view.findViewById(R.id.q3Save)
        q4Save = view.findViewById(R.id.q4Save)

        // scroll the last edit text above the keyboard when it opens
        KeyboardUtils.addKeyboardToggleListener(requireActivity(), object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Acts only when the keyboard opens while the fourth field has focus; after 100 ms
                // it scrolls down by 400 pixels so that the last field sits above the keyboard.
                if (isVisible) {
                    if (q4EditText.hasFocus()) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            // Posting to the scroll view defers the scroll until its pending
                            // layout pass has run.
                            scrollView.post {
                                scrollView.smoothScrollBy(0, 400)
                            }
                        }, 100)
                    }
                }
            }
        })
    }

    /**
     * A quadrant whose title is flagged as null in Prefs keeps the text set in the layout.
     */
    private fun fillNames() {
        /**
         * fill text views from shared prefs
         */

        if (!Prefs.q1TitleIsNull) {
            q1EditText.setText(Prefs.q1Title)
        }

        if (!Prefs.q2TitleIsNull) {
            q2EditText.setText(Prefs.q2Title)
        }

        if (!Prefs.q3TitleIsNull) {
            q3EditText.setText(Prefs.q3Title)
        }

        if (!Prefs.q4TitleIsNull) {
            q4EditText.setText(Prefs.q4Title)
        }
    }

    /**
     * The defaults are the q1 light colors from Prefs, and they stay in place only if the box
     * matches none of the four cards.
     */
    private fun setColors(box: MaterialCardView, editText: MaterialEditText, saveButton: TextView) {
        /**
         * set every quadrants colors from shared prefs
         */

        var textColor = Prefs.q1LightTextColor
        var backColor = Prefs.q1LightBackgroundColor

        // Each check is separate, but the four cards are distinct views, so at most one branch
        // runs.
        if(box == q1Box) {
            textColor = LetsDo.getQuadrantTextColor("q1", requireContext())
            backColor = LetsDo.getQuadrantBackColorInt("q1", requireContext())

        }

        if(box == q2Box) {
            textColor = LetsDo.getQuadrantTextColor("q2", requireContext())
            backColor = LetsDo.getQuadrantBackColorInt("q2", requireContext())

        }

        if(box == q3Box) {
            textColor = LetsDo.getQuadrantTextColor("q3", requireContext())
            backColor = LetsDo.getQuadrantBackColorInt("q3", requireContext())

        }

        if(box == q4Box) {
            textColor = LetsDo.getQuadrantTextColor("q4", requireContext())
            backColor = LetsDo.getQuadrantBackColorInt("q4", requireContext())
        }


        /**
         * set the primary color of edit texts
         */
        editText.setPrimaryColor(textColor)

        /**
         * set the background color of cards
         */
        box.setCardBackgroundColor(
            AlphaUtil.colorState(
                backColor
            )
        )
    }

    private fun addChangeListeners() {

        q1EditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        q2EditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        q3EditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        q4EditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

    }

    private fun doClickListeners() {

        q1Save.setOnClickListener {

            // allowFeature(false) gates every save; when it returns false, nothing is written and
            // the pay wall opens on the activity's fragment manager.
            if(LetsDo.allowFeature(false)) {
                // An empty field stores null rather than an empty string, while whitespace-only
                // text such as " " is not empty and is saved as it is.
                if (q1EditText.text.toString().isNotEmpty()) {
                    Prefs.q1Title = q1EditText.text.toString()
                } else {
                    Prefs.q1Title = null
                }

                // The keyboard is dismissed before the confirmation toast is shown.
                dismissKeyboard(q1EditText)
                showPopUP()
            } else {
                LetsDo.showPayWall(requireActivity().supportFragmentManager)
            }
        }

        // Same flow as the first quadrant, writing Prefs.q2Title.
        q2Save.setOnClickListener {

            if(LetsDo.allowFeature(false)) {
                if (q2EditText.text.toString().isNotEmpty()) {
                    Prefs.q2Title = q2EditText.text.toString()
                } else {
                    Prefs.q2Title = null
                }

                dismissKeyboard(q2EditText)
                showPopUP()
            } else {
                LetsDo.showPayWall(requireActivity().supportFragmentManager)
            }
        }

        // Same flow as the first quadrant, writing Prefs.q3Title.
        q3Save.setOnClickListener {

            if(LetsDo.allowFeature(false)) {
                if (q3EditText.text.toString().isNotEmpty()) {
                    Prefs.q3Title = q3EditText.text.toString()
                } else {
                    Prefs.q3Title = null
                }

                dismissKeyboard(q3EditText)
                showPopUP()
            } else {
                LetsDo.showPayWall(requireActivity().supportFragmentManager)
            }
        }

        // Same flow as the first quadrant, writing Prefs.q4Title.
        q4Save.setOnClickListener {

            if(LetsDo.allowFeature(false)) {
                if (q4EditText.text.toString().isNotEmpty()) {
                    Prefs.q4Title = q4EditText.text.toString()
                } else {
                    Prefs.q4Title = null
                }

                dismissKeyboard(q4EditText)
                showPopUP()
            } else {
                LetsDo.showPayWall(requireActivity().supportFragmentManager)
            }
        }
    }

    private fun showPopUP() {

        // The text comes from Ratings.resourses rather than from this fragment's own context.
        val toastText = Ratings.resourses.getString(R.string.updated)

        // Shows the "updated" message with the rename icon after a successful save.
        LetsDo.showMyToast(this, toastText, R.drawable.rename)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both portrait and landscape call restartActivity, so any change into either orientation
        // recreates the activity, and other orientation values do nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            restartActivity()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            restartActivity()
        }
    }

    private fun restartActivity() {
        // The status bar is set to light when Prefs.isDarkMode, given the system dark-mode
        // setting, returns false, and set to dark otherwise, before the activity is recreated.
        if (!Prefs.isDarkMode(requireContext().isSystemDarkModeEnabled())) {
            setSystemUiLightStatusBar(true)
        } else {
            setSystemUiLightStatusBar(false)
        }
        (activity as AppCompatActivity?)!!.recreate()
    }

    private fun setSystemUiLightStatusBar(isLightStatusBar: Boolean) {
        // From API 30 onward, appearance is either the light-status-bar flag or 0, and the mask
        // passed as the second argument limits the change to that one flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val appearance = if (isLightStatusBar) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0

            requireActivity().window.insetsController?.apply {
                setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            }
        } else {
            // Older versions edit the systemUiVisibility flags instead: "or" sets the
            // light-status-bar bit, and "and" with inv() clears only that bit, so all other flags
            // keep their values.
            requireActivity().window.decorView.apply {
                systemUiVisibility = if (isLightStatusBar) {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }
}
