/*
 * Callback for a chosen list of people: it stores the list as the selected people, sets
 * choosingDiscussion to false, then sets route to "discussion", so all three changes come from one
 * call.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenDiscussionPickerClosure1x3x1(
    private val selectedPeople: MutableState<List<WorkspaceDiscussionPerson>>,
    private val choosingDiscussion: MutableState<Boolean>,
    private val route: MutableState<String>,
) : (List<WorkspaceDiscussionPerson>) -> Unit {
    override fun invoke(people: List<WorkspaceDiscussionPerson>) {
        // The list is stored as given, so an empty list replaces any earlier selection.
        selectedPeople.value = people
        choosingDiscussion.value = false
        route.value = "discussion"
    }
}
