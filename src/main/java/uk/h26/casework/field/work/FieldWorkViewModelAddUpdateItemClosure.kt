package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Adds a concern or task to a synced update and reports the result through the view model's
 * state; items of an update not yet synced go with its create instead.
 */
internal class FieldWorkViewModelAddUpdateItemClosure(
    private val update: FieldUpdateEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val payload: UpdateItemPayload
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Items need the update's server record, so an update with no remote ID is refused before
        // any request is sent.
        if (update.remoteID.isNullOrBlank()) {
            // The state is copied, so every other field is kept and only errorMessage changes. No
            // request is made on this path.
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the update before adding concerns or actions.")
            return
        }
        runCatching {
            // Any exception from the repository becomes errorMessage. Nothing is rethrown to the
            // scope.
            viewModel.repository.addUpdateItem(client, csrfToken, update, payload)
        }.onSuccess {
            // Success sets only statusMessage, so an errorMessage already in the state is left as
            // it was.
            viewModel.state.value = viewModel.state.value.copy(statusMessage = "Item added.")
        }.onFailure { errorValue ->
            viewModel.state.value = viewModel.state.value.copy(errorMessage = errorValue.message ?: "Item could not be added.")
        }
    }
}
