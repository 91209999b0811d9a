/*
 * Click handler that clears the selected record ID and then sets the discussion-choice flag to
 * true, both through state holders passed in.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x5x3x1(
    private val recordIDState: MutableState<String?>,
    private val choosingDiscussionState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        recordIDState.value = null
        choosingDiscussionState.value = true
    }
}
