/*
 * Fetches an update by remote ID through the view model's repository and passes it to the onOpened
 * callback.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelOpenFeedbackSourceUpdateClosure(
    val onOpened: (FieldUpdateEntity) -> Unit,
    val viewModel: FieldWorkViewModel,
    val client: MobileApiClient,
    val remoteID: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { viewModel.repository.fetchUpdateDetailForNavigation(client, remoteID) }
            .onSuccess { update -> onOpened(update) }
            .onFailure {
                // On any failure, fixed text replaces the error message; unlike the other closures
                // here, the exception's own message is never shown.
                viewModel.state.value = viewModel.state.value.copy(errorMessage = "Could not open the linked record. Sync and try again.")
            }
    }
}
