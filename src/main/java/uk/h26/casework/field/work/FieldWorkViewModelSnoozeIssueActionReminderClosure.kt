/*
 * Snoozes one reminder on a field issue through the view model's repository, and reports the
 * outcome by replacing the view model's state with a copy that carries a status or error message.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.network.MobileApiClient

/** Snoozes an issue action reminder; the issue must be synced first. */
internal class FieldWorkViewModelSnoozeIssueActionReminderClosure(
    private val issue: FieldIssueEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val actionID: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (issue.remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the issue before managing reminders.")
            return
        }
        // runCatching turns any Throwable from the repository call into the failure branch, so
        // invoke itself does not throw.
        runCatching { viewModel.repository.snoozeIssueActionReminder(client, csrfToken, issue, actionID) }
            .onSuccess {
                // copy keeps every other state field unchanged.
                viewModel.state.value = viewModel.state.value.copy(statusMessage = "Reminder snoozed.")
            }
            .onFailure { error ->
                viewModel.state.value = viewModel.state.value.copy(errorMessage = error.message ?: "Reminder could not be snoozed.")
            }
    }
}
