/*
 * Declares twenty-one constants; valueOf lookups must use each name exactly as spelled, including
 * openArchive.
 */
package com.wellarix.a4do.util

enum class RxAction {
    ExpandQuadrant, OpenEditFilter, UpdateTasks, DeleteSingleTask, SlideInUndelete,
    GoToSignIn, SetAvatar, CloseFab, CloseQuickAdd, ShowToast, ShowFocusSheet,
    ShowFilterSheet, ShowSortSheet, ShowDeleteSheet, SetFabOverlayTrue, SetFabOverlayFalse, RepositionTasks,
    ExitIsFalse, CloseBackgrounds, openArchive, UpdateUserName
}
