package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Role menu choice: only the key "all" shows every role; any other key shows the current role.
 */
internal class ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2x1x1(
    private val allRolesState: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The match is exact and case-sensitive, so any key other than "all", such as "All", shows
        // only the current role.
        allRolesState.value = value == "all"
    }
}
