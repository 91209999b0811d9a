/*
 * Deletes one concern or action item from a field update on the server, with the result shown
 * through the view model's state. Invoking it checks that the update has a remote ID, asks the
 * repository to delete the item by itemID, then sets statusMessage on success or errorMessage on
 * failure.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelDeleteUpdateItemClosure(
    private val update: FieldUpdateEntity,
    private val model: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val itemID: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a non-blank remote ID the delete is refused before the repository is reached.
        if (update.remoteID.isNullOrBlank()) {
            model.state.value = model.state.value.copy(errorMessage = "Sync the update before deleting concerns or actions.")
            return
        }
        // Any exception from the repository, cancellation included, ends up in state.errorMessage instead
        // of propagating.
        runCatching {
            model.repository.deleteUpdateItem(client, csrfToken, update, itemID)
        }.onSuccess {
            model.state.value = model.state.value.copy(statusMessage = "Item deleted.")
        }.onFailure { throwable ->
            model.state.value = model.state.value.copy(errorMessage = throwable.message ?: "Item could not be deleted.")
        }
    }
}
