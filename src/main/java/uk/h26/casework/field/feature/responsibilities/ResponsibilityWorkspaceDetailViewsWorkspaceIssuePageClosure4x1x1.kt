/*
 * Menu action that closes the options menu and raises the add-note flag, both held in shared
 * boolean states.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x1x1(
    private val optionsState: MutableState<Boolean>,
    private val addNoteState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        optionsState.value = false
        addNoteState.value = true
    }
}
