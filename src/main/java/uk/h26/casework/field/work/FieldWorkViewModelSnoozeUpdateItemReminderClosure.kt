/*
 * Snoozes the reminder on one item of an update as a suspend callback. The update must have a
 * remote ID. The repository is then asked to snooze the given item through the client and token,
 * and the result is reported through the view model's status or error message.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelSnoozeUpdateItemReminderClosure(
    private val update: FieldUpdateEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val itemID: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The remote ID belongs to the update, not the item; a missing or blank one returns before
        // any request.
        if (update.remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the update before managing reminders.")
            return
        }
        // Failures are caught and shown as an error message, with fixed text when the exception
        // has none.
        runCatching {
            viewModel.repository.snoozeUpdateItemReminder(client, csrfToken, update, itemID)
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
