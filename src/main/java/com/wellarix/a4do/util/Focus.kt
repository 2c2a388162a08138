/*
 * Declares four constants; reordering them changes each constant's ordinal value.
 */
package com.wellarix.a4do.util

enum class Focus {
    ShowOverdueOnly, ShowDueOnly, ShowDueAndNoDate, ShowAll
}
