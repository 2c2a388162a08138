package com.wellarix.a4do.mainPages

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.listeners.MessageEvent
import com.wellarix.a4do.listeners.RxBus
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.modules.amplify.prompt.DefaultLayoutPromptView
import com.wellarix.a4do.modules.amplify.prompt.interfaces.IPromptView
import com.wellarix.a4do.modules.amplify.tracking.Amplify
import com.wellarix.a4do.theme.updateWidgets
import com.wellarix.a4do.util.RxAction
import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.realm.RealmResults

class MainFragment : Fragment() {

    private lateinit var realm: Realm

    private lateinit var promptView: DefaultLayoutPromptView

    private lateinit var q1Tasks: RealmResults<Tasks>
    private lateinit var q2Tasks: RealmResults<Tasks>
    private lateinit var q3Tasks: RealmResults<Tasks>
    private lateinit var q4Tasks: RealmResults<Tasks>

    private lateinit var disposable: Disposable

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A change to either portrait or landscape closes the FAB; other orientation values
        // publish nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RxBus.publish(MessageEvent(RxAction.CloseFab, null, null, null))
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RxBus.publish(MessageEvent(RxAction.CloseFab, null, null, null))
        }
    }


    override fun onPause() {
        super.onPause()
        removeRecyclerTouchListeners()
        // The subscription ends on every pause; onDestroy checks isDisposed again, so it is
        // skipped there.
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        updateWidgets(this)

    }



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Holds the enter transition until the view is built and the lists are set up; the
        // startPostponedEnterTransition call below releases it, and without that call the
        // transition would stay held.
        postponeEnterTransition()

        val view = inflater.inflate(R.layout.main_activity_fragment, container, false)
        // This Realm stays open for the fragment's life and is closed only in onDestroy.
        realm = LetsDo.getDefaultRealm()

        setViews(view)
        setClickListeners()
        doRecyclerViews()

        if (savedInstanceState == null) {
            // promptView is lateinit, so it must be assigned before this line or the cast throws.
            // Prompting only on a fresh start keeps a recreated fragment from prompting again.
            Amplify.getSharedInstance().promptIfReady(promptView as IPromptView)
        }

        checkCancellation()

        startPostponedEnterTransition()


        return view

    }



    override fun onDestroy() {
        super.onDestroy()
        // Only release what was actually set up before the fragment was destroyed
        if (this::q1Tasks.isInitialized) {
            // Listeners are removed before the Realm is closed below.
            q1Tasks.removeAllChangeListeners()
        }
        if (this::q2Tasks.isInitialized) {
            q2Tasks.removeAllChangeListeners()
        }
        if (this::q3Tasks.isInitialized) {
            q3Tasks.removeAllChangeListeners()
        }
        if (this::q4Tasks.isInitialized) {
            q4Tasks.removeAllChangeListeners()
        }
        if (this::realm.isInitialized) {
            if (!realm.isClosed) {
                realm.close()
            }
        }
        if (this::disposable.isInitialized) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


}
