/*
 * Dismisses the reminder on one item of an update, as a suspend block taking a coroutine scope it
 * never uses, and writes each outcome back by copying the view model's state.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelDismissUpdateItemReminderClosure(
    val update: FieldUpdateEntity,
    val viewModel: FieldWorkViewModel,
    val client: MobileApiClient,
    val csrfToken: String,
    val itemID: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val remoteID = update.remoteID
        // A null or blank remote ID means the update has not been synced, so the repository is
        // never called.
        if (remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the update before managing reminders.")
            return
        }
        runCatching { viewModel.repository.dismissUpdateItemReminder(client, csrfToken, update, itemID) }
            .onSuccess { viewModel.state.value = viewModel.state.value.copy(statusMessage = "Reminder dismissed.") }
            .onFailure { error -> viewModel.state.value = viewModel.state.value.copy(errorMessage = error.message ?: "Reminder could not be dismissed.") }
    }
}
