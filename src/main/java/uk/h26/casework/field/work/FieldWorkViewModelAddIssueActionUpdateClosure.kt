/*
 * Records a follow-up on an issue action, either locally under the issue's local ID or on the
 * server through the repository, and reports the outcome in the view model's state; the same
 * saveLocally choice also picks the success wording and the fallback error wording.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelAddIssueActionUpdateClosure(
    private val issue: FieldIssueEntity,
    private val csrfToken: String,
    private val viewModel: FieldWorkViewModel,
    private val actionID: String,
    private val body: String,
    private val waitingOn: String,
    private val followUpDate: String?,
    private val client: MobileApiClient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a synced issue or a CSRF token the update is stored locally instead of sent.
        val saveLocally = issue.remoteID.isNullOrBlank() || csrfToken.isBlank()
        runCatching {
            if (saveLocally) {
                viewModel.repository.addIssueLocalActionUpdate(
                    issue.localID,
                    actionID,
                    body,
                    waitingOn,
                    followUpDate
                )
            } else {
                viewModel.repository.addIssueActionUpdate(
                    client,
                    csrfToken,
                    issue,
                    actionID,
                    body,
                    waitingOn,
                    followUpDate
                )
            }
        }.onSuccess {
            viewModel.state.value = viewModel.state.value.copy(
                statusMessage = if (saveLocally) "Action update saved." else "Action update added."
            )
        }.onFailure { errorValue ->
            viewModel.state.value = viewModel.state.value.copy(
                errorMessage = errorValue.message ?: if (saveLocally) "Action update could not be saved." else "Action update could not be added."
            )
        }
    }
}
