/*
 * Sends queued work to the server as a suspend callback. Pending contacts are synced first, then
 * the rest of the pending queue. The failure count left afterwards decides whether the view
 * model's state shows a sync message or a sync error.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelSyncOutboxClosure(
    private val csrfToken: String,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A blank token means no live session, so nothing is sent and only syncFeedbackError is set.
        if (csrfToken.isBlank()) {
            viewModel.state.value = viewModel.state.value.copy(syncFeedbackError = "Live access is required.")
            return
        }
        runCatching {
            // Runs before syncPending; if it throws, the rest of the queue is not attempted.
            viewModel.repository.syncPendingContacts(client, csrfToken)
            val synced = viewModel.repository.syncPending(client, csrfToken)
            // The count is read after both syncs, and the synced value is not used below. For
            // example, 0 failures gives "Sync complete." and clears the error, while 2 clears the
            // message and sets the attention error.
            Pair(synced, viewModel.repository.pendingSyncFailureCount())
        }.onSuccess { (_, failureCount) ->
            viewModel.state.value = viewModel.state.value.copy(
                syncFeedbackMessage = if (failureCount == 0) "Sync complete." else "",
                syncFeedbackError = if (failureCount > 0) "Some queued items still need attention." else ""
            )
        }.onFailure { error ->
            viewModel.state.value = viewModel.state.value.copy(syncFeedbackError = error.message ?: "Sync failed.")
        }
    }
}
