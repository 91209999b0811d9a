/*
 * Closes the options menu and switches on the files-only flag, both kept in shared boolean state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x5x1(
    private val optionsState: MutableState<Boolean>,
    private val filesOnlyState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        optionsState.value = false
        filesOnlyState.value = true
    }
}
