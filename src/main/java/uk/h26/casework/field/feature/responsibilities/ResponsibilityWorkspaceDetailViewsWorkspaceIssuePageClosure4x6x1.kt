/*
 * Closes the options menu and sets the deleting flag; nothing is deleted here, only the shared
 * state changes.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x6x1(
    private val optionsState: MutableState<Boolean>,
    private val deletingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        optionsState.value = false
        deletingState.value = true
    }
}
