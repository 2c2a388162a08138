package com.wellarix.a4do

import com.wellarix.a4do.DB.FilterDB
import io.realm.Realm
import io.realm.Sort
import kotlin.jvm.internal.Ref

/**
 * Stores the selected filter's title, or a single space when nothing is selected.
 */
private class FilterSelectListener(
        private val filterName: Ref.ObjectRef<String>,
        private val realm: Realm
): Function1<Int?, Unit> {

    override fun invoke(integer: Int?) {
        // Index 0 means "no filter"; other indices are 1-based into the sorted filters
        filterName.element = if (integer == null || integer == 0)
            " "
        else
            realm.where(FilterDB::class.java).sort("filter",
                    Sort.ASCENDING).findAll()!![integer - 1]!!.title.toString()
    }
}
