/*
 * Dismisses the reminder on one action of a field issue and reports the result through the view
 * model's state. Invoking it needs the issue to have a non-blank remote ID, then calls the
 * repository with the action ID and sets statusMessage or errorMessage.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelDismissIssueActionReminderClosure(
    private val issue: FieldIssueEntity,
    private val model: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val actionID: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (issue.remoteID.isNullOrBlank()) {
            model.state.value = model.state.value.copy(errorMessage = "Sync the issue before managing reminders.")
            return
        }
        // Every throwable from the repository, cancellation included, becomes errorMessage, and a
        // null message uses the fixed fallback text.
        runCatching {
            model.repository.dismissIssueActionReminder(client, csrfToken, issue, actionID)
        }.onSuccess {
            model.state.value = model.state.value.copy(statusMessage = "Reminder dismissed.")
        }.onFailure { throwable ->
            model.state.value = model.state.value.copy(errorMessage = throwable.message ?: "Reminder could not be dismissed.")
        }
    }
}
