/*
 * Shows a bottom sheet with three buttons that soft-delete tasks in one quadrant, or in all of
 * them when the quadrant argument is "all" in any letter case. onCreateView reads the quadrant
 * argument, binds the buttons, and loads the task results both for each of the four quadrants and
 * for the chosen one. Each button then runs an asynchronous Realm transaction that marks the
 * matching tasks and closes the sheet. newInstance must be used to create the sheet, because
 * onCreateView needs the argument it stores.
 */
package com.wellarix.a4do.methods.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.wellarix.a4do.R
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.methods.RecyclerStuff
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.realm.RealmResults
import java.util.Date

@Suppress("UNUSED_VARIABLE")
class DeleteBottomSheet : BottomSheetDialogFragment() {

    private lateinit var root: LinearLayout
    private lateinit var deleteCompleted: Button
    private lateinit var deleteVisible: Button
    private lateinit var deleteAll: Button

    /**
     * Holds "q1" to "q4" or "all"; every comparison with "all" ignores case.
     */
    private lateinit var quadrant: String

    /**
     * These per-quadrant results are read only by the "visible" button, and only when the quadrant
     * is "all".
     */
    private lateinit var q1Tasks: RealmResults<Tasks>
    private lateinit var q2Tasks: RealmResults<Tasks>
    private lateinit var q3Tasks: RealmResults<Tasks>
    private lateinit var q4Tasks: RealmResults<Tasks>
    private lateinit var tasks: RealmResults<Tasks>


    companion object {
        const val TAG = "ModalBottomSheet"
    }

    /**
     * Stores the quadrant under the "sentQuadrant" key that onCreateView reads back.
     */
    fun newInstance(sentQuadrant: String): DeleteBottomSheet {
        val args = Bundle()
        args.putString("sentQuadrant", sentQuadrant)
        val fragment = DeleteBottomSheet()
        fragment.arguments = args
        return fragment
    }

    /**
     * Opens the sheet fully expanded, and skipCollapsed means dragging it down hides it instead of
     * stopping at a peek height.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = requireView().parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The !! throws if the sheet was created without the argument from newInstance.
        quadrant = arguments?.getString("sentQuadrant")!!
        val view = inflater.inflate(R.layout.delete_drawer, container, false)

        root = view.findViewById(R.id.delete_root)
        deleteCompleted = view.findViewById(R.id.delete_completed)
        deleteVisible = view.findViewById(R.id.delete_visible)
        deleteAll = view.findViewById(R.id.delete_all)

        q1Tasks = RecyclerStuff.getTasks(LetsDo.defaultRealm, requireContext(), "q1")
        q2Tasks = RecyclerStuff.getTasks(LetsDo.defaultRealm, requireContext(), "q2")
        q3Tasks = RecyclerStuff.getTasks(LetsDo.defaultRealm, requireContext(), "q3")
        q4Tasks = RecyclerStuff.getTasks(LetsDo.defaultRealm, requireContext(), "q4")

        //TODO: Duplicate code. Can be improved.
        tasks = RecyclerStuff.getTasks(LetsDo.defaultRealm, requireContext(), quadrant)

        doClickListeners()
        return view
    }

    // Tasks are soft-deleted: flagged and time-stamped rather than removed.
    private fun doClickListeners() {
        deleteCompleted.setOnClickListener {
            LetsDo.defaultRealm.use {
                it.executeTransactionAsync { realm ->
                    val query = realm.where(Tasks::class.java)
                    // For example, with "q2" only completed q2 tasks match, and with "ALL" every
                    // completed task in any quadrant matches.
                    if (quadrant.equals("all", true)) {
                        query.equalTo("complete", true)
                    } else {
                        query.equalTo("quadrant", quadrant)
                            .and()
                            .equalTo("complete", true)
                    }
                    val tasks = query.findAll()
                    tasks.forEach { t ->
                        t.deleted = true
                        t.date_deleted = Date()
                    }
                }
            }
            // Runs straight after the transaction is queued, so the sheet closes without waiting
            // for it to finish.
            dismiss()
        }

        // Acts on the results fetched in onCreateView: their ids are read here, on the thread the
        // results belong to, and the transaction finds those tasks again on its own Realm.
        deleteVisible.setOnClickListener {
            val ids = if (quadrant.equals("all", true)) {
                // The ids are collected in q1, q2, q3, q4 order.
                arrayOf(q1Tasks, q2Tasks, q3Tasks, q4Tasks).toList().flatten().map { t -> t._id }
            } else {
                tasks.map { t -> t._id }
            }.toTypedArray()
            LetsDo.defaultRealm.use {
                it.executeTransactionAsync { realm ->
                    realm.where(Tasks::class.java).`in`("_id", ids).findAll().forEach { t ->
                        t.deleted = true
                        t.date_deleted = Date()
                    }
                }
            }
            dismiss()
        }

        // Unlike the "visible" button, this queries inside the transaction instead of using the
        // fetched results, so it has no deleted filter and tasks already flagged are stamped
        // again.
        deleteAll.setOnClickListener {
            LetsDo.defaultRealm.use {
                it.executeTransactionAsync { realm ->
                    lateinit var tasks: RealmResults<Tasks>
                    if (quadrant.equals("all", true)) {
                        tasks = realm.where(Tasks::class.java).findAll()
                    } else {
                        val query = realm.where(Tasks::class.java)
                        tasks = query.equalTo("quadrant", quadrant)
                            .findAll()
                    }
                    tasks.forEach { t ->
                        t.deleted = true
                        t.date_deleted = Date()
                    }
                }
            }
            dismiss()
        }
    }
}
