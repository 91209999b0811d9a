/*
 * Swaps the general options menu for the status options menu by clearing one shared flag and
 * setting the other.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x4x1(
    private val optionsState: MutableState<Boolean>,
    private val statusOptionsState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        optionsState.value = false
        statusOptionsState.value = true
    }
}
