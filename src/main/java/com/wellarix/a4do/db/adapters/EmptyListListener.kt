/*
 * Declares one callback, setEmptyList, that takes three Int values for empty-list display.
 */
package com.wellarix.a4do.db.adapters

interface EmptyListListener {
    fun setEmptyList(visibility: Int, recyclerView: Int, emptyTextView: Int)
}
