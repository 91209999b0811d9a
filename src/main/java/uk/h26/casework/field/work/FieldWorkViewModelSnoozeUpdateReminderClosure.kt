/*
 * Snoozes the reminder on a whole update as a suspend callback. An update without a remote ID is
 * rejected. Otherwise the repository snoozes it through the client and token, and the outcome
 * becomes a status message or an error message in the view model's state.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelSnoozeUpdateReminderClosure(
    private val update: FieldUpdateEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Null, empty or blank remote IDs end here with an error and no request.
        if (update.remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the update before managing reminders.")
            return
        }
        // Any exception from the call becomes the error message, with fixed text if its message is
        // null.
        runCatching {
            viewModel.repository.snoozeUpdateReminder(client, csrfToken, update)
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
