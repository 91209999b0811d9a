/*
 * Adapts a ResponsibilityWorkspaceStore into a function from period ids to a role id by delegating
 * to store.roleID.
 */
package uk.h26.casework.field.notifications

import uk.h26.casework.field.feature.responsibilities.ResponsibilityWorkspaceStore

internal class WorkspaceReminderSchedulerRefreshUncheckedAllClosure(
    private val store: ResponsibilityWorkspaceStore,
) : (List<String>) -> String? {
    override fun invoke(periods: List<String>): String? = store.roleID(periods)
}
