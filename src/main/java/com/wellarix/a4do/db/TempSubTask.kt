/*
 * Plain non-Realm subtask holder; position starts at 0.
 */
package com.wellarix.a4do.db

class TempSubTask {
    var superTask: Long? = null
    var subTask: String? = null
    var complete: Boolean? = null
    var position: Long = 0
}
