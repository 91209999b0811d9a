/*
 * Adds an action to a server-synced issue through the view model's repository and reports the
 * outcome by writing a status or error message into a copy of the view model's state; the scope
 * argument goes unused.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelAddIssueActionClosure(
    private val issue: FieldIssueEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val payload: IssueActionPayload
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null, empty or whitespace-only remote ID returns early, with an error message and no
        // repository call.
        if (issue.remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the issue before adding actions.")
            return
        }
        runCatching {
            viewModel.repository.addIssueAction(client, csrfToken, issue, payload)
        }.onSuccess {
            viewModel.state.value = viewModel.state.value.copy(statusMessage = "Action added.")
        }.onFailure { errorValue ->
            viewModel.state.value = viewModel.state.value.copy(errorMessage = errorValue.message ?: "Could not add action.")
        }
    }
}
