/*
 * Defines twelve constants, one through twelve, carrying no data or behavior.
 */
package com.wellarix.a4do.db.adapters

enum class ICONS {

    one,
    two,
    three,
    four,
    five,
    six,
    seven,
    eight,
    nine,
    ten,
    eleven,
    twelve

}
