/*
 * Dismisses the reminder on a whole update; unlike the item variant, no item ID is passed, and the
 * scope argument is unused.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelDismissUpdateReminderClosure(
    val update: FieldUpdateEntity,
    val viewModel: FieldWorkViewModel,
    val client: MobileApiClient,
    val csrfToken: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val remoteID = update.remoteID
        // An update with a null or blank remote ID only gets an error message and returns.
        if (remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the update before managing reminders.")
            return
        }
        // runCatching turns any thrown error into errorMessage, using fixed text when the error
        // carries no message.
        runCatching { viewModel.repository.dismissUpdateReminder(client, csrfToken, update) }
            .onSuccess { viewModel.state.value = viewModel.state.value.copy(statusMessage = "Reminder dismissed.") }
            .onFailure { error -> viewModel.state.value = viewModel.state.value.copy(errorMessage = error.message ?: "Reminder could not be dismissed.") }
    }
}
