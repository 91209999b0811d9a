/*
 * Closes the options menu, then runs the supplied edit callback, so the menu flag is cleared
 * before editing starts.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x3x1(
    private val onEdit: () -> Unit,
    private val optionsState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        optionsState.value = false
        onEdit()
    }
}
