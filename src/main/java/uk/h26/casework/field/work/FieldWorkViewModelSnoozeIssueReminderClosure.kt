/*
 * Snoozes the reminder on one issue as a suspend callback. It refuses issues without a remote ID,
 * then asks the view model's repository to snooze through the given client and token, and writes
 * either a status message or an error message into the view model's state.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelSnoozeIssueReminderClosure(
    private val issue: FieldIssueEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null, empty or blank remote ID stops here, so no request is made.
        if (issue.remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the issue before managing reminders.")
            return
        }
        // Any exception from the repository call lands in onFailure instead of propagating; a null
        // exception message falls back to the fixed text.
        runCatching {
            viewModel.repository.snoozeIssueReminder(client, csrfToken, issue)
        }.onSuccess {
            viewModel.state.value = viewModel.state.value.copy(
                statusMessage = "Reminder snoozed."
            )
        }.onFailure { error ->
            viewModel.state.value = viewModel.state.value.copy(
                errorMessage = error.message ?: "Reminder could not be snoozed."
            )
        }
    }
}
