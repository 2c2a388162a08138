/*
 * Declares eighteen constants, each compared by identity and ordered by declaration position.
 */
package com.wellarix.a4do.util

enum class Destination {
    Theme, Calendar, Records, Certs, Settings, Notes, Account, ShiftSettings, Accrual, About,
    Vacation, Trade, Overtime, SickTime, CompTime, Exposure, Training, Other
}
