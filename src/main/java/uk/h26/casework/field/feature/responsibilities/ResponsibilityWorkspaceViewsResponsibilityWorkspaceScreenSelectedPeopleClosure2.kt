/*
 * Creates a new state holding an empty list rather than null, so code that reads the selected
 * people always gets a list.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenSelectedPeopleClosure2 :
    () -> MutableState<List<WorkspaceDiscussionPerson>> {
    override fun invoke(): MutableState<List<WorkspaceDiscussionPerson>>
        = mutableStateOf<List<WorkspaceDiscussionPerson>>(emptyList())
}
