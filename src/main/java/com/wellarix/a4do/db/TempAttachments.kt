/*
 * Plain attachment holder, not a Realm object, that carries the raw bytes in memory with their
 * metadata.
 */
package com.wellarix.a4do.db

import java.util.Date
import org.bson.types.ObjectId

class TempAttachments {
    var _id: ObjectId = ObjectId()
    var name: String? = null
    var type: String? = null
    var position: Int? = null
    var attachment: ByteArray? = null
    var date_added: Date? = null
}
