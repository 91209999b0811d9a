/*
 * Callback that sets the shared choosingDiscussion flag to false; calling it again leaves the flag
 * false.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenDiscussionPickerClosure1x2x1(
    private val choosingDiscussion: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        choosingDiscussion.value = false
    }
}
