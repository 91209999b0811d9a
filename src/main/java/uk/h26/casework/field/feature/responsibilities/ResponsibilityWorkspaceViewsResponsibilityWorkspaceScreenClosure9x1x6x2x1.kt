/*
 * Click handler that sets the discussion-choice flag to true; invoking it again leaves the flag
 * true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x2x1(private val choosingDiscussionState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        choosingDiscussionState.value = true
    }
}
