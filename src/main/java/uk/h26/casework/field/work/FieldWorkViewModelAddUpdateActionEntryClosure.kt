/*
 * Adds a task update entry for one item of a server-synced field update through the view model's
 * repository, then writes a status or error message into a copy of the view model's state.
 */
package uk.h26.casework.field.work

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelAddUpdateActionEntryClosure(
    private val update: FieldUpdateEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val itemID: String,
    private val payload: UpdateEntryPayload
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null or blank remote ID ends the call with an error message before any request is
        // made.
        if (update.remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the update before adding task updates.")
            return
        }
        runCatching {
            viewModel.repository.addUpdateActionEntry(client, csrfToken, update, itemID, payload)
        }.onSuccess {
            viewModel.state.value = viewModel.state.value.copy(statusMessage = "Task update added.")
        }.onFailure { errorValue ->
            // A cancelled request goes on being cancelled; it is no error to show.
            if (errorValue is CancellationException) throw errorValue
            // Any other failure shows its own message, or the fixed fallback text when that
            // message is null.
            viewModel.state.value = viewModel.state.value.copy(errorMessage = errorValue.message ?: "Task update could not be added.")
        }
    }
}
