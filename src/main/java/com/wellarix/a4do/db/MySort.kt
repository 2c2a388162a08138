/*
 * Holds parallel arrays of sort field names and their Sort directions, both null until set.
 */
package com.wellarix.a4do.db

import io.realm.Sort

open class MySort {
    var sort: Array<String> ?= null
    var direction: Array<Sort> ?= null
}
