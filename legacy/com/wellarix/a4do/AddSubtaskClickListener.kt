/*
 * Saves the text typed in the subtask field as a new SubtaskDB record tied to parentId, inside one
 * Realm transaction, and then empties the field. Blank or null text takes the b_2.BOUNCE branch
 * and writes nothing.
 */
package com.wellarix.a4do

import android.view.View
import android.widget.ImageView
import com.wellarix.a4do.DB.SubtaskDB
import com.rengwuxian.materialedittext.MaterialEditText
import e.i.a.a.b_2
import io.realm.Realm

private class AddSubtaskClickListener(
        private val addSubPlus: ImageView,
        private val addSubtaskEditText: MaterialEditText,
        private val realm: Realm,
        private val parentId: Long?
): View.OnClickListener {

    override fun onClick(view: View) {
        addSubPlus.alpha = 0.4f
        if (addSubtaskEditText.text.isNullOrBlank())
            b_2.BOUNCE.g().a(addSubtaskEditText)
        else {
            realm.executeTransaction {
                // The key and dueDate come from two separate clock reads, so they can differ. Two
                // adds in the same millisecond would produce the same key.
                val task = realm.createObject(SubtaskDB::class.java, System.currentTimeMillis() * 100)

                task.name = addSubtaskEditText.text.toString()
                task.dueDate = System.currentTimeMillis() * 100
                task.parentId = parentId
            }

            // The field is cleared only after the transaction, because the transaction reads its
            // text for the name.
            addSubtaskEditText.text!!.clear()
        }
    }
}
