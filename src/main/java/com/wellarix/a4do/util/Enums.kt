/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.wellarix.a4do.util

object Enums
