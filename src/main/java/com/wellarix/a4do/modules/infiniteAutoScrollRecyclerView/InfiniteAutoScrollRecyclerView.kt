package com.wellarix.a4do.modules.infiniteAutoScrollRecyclerView

const val DEFAULT_ITEM_MARGIN = 12
/**
 * Kept as a Float so it can enter float arithmetic without conversion.
 */
const val DEFAULT_SCROLL_SPEED = 35000f
