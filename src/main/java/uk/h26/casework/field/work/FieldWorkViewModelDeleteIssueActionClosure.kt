/*
 * Deletes one action from a field issue on the server and reports the result through the view
 * model's state. The object is a suspend function value taking a CoroutineScope, so a caller can
 * launch it directly. Invoking it checks the issue's remote ID, calls the repository, then sets
 * statusMessage or errorMessage.
 */
package uk.h26.casework.field.work

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelDeleteIssueActionClosure(
    private val issue: FieldIssueEntity,
    private val model: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val actionID: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null, empty or whitespace-only remote ID stops here, before any network call.
        if (issue.remoteID.isNullOrBlank()) {
            model.state.value = model.state.value.copy(errorMessage = "Sync the issue before deleting actions.")
            return
        }
        // A cancelled delete is rethrown, not reported as an error.
        runCatching {
            model.repository.deleteIssueAction(client, csrfToken, issue, actionID)
        }.onSuccess {
            // Only statusMessage changes, and copy keeps any earlier errorMessage.
            model.state.value = model.state.value.copy(statusMessage = "Action deleted.")
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            model.state.value = model.state.value.copy(errorMessage = throwable.message ?: "Action could not be deleted.")
        }
    }
}
