/*
 * Adds a feedback person link to a server-synced issue through the view model's repository and
 * posts a status or error message by copying the view model's state; the coroutine scope argument
 * is not used.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.model.IssueFeedbackLinkPayload
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelAddIssueFeedbackLinkClosure(
    private val issue: FieldIssueEntity,
    private val viewModel: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val payload: IssueFeedbackLinkPayload
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An issue with a null or blank remote ID gets an error message and no repository call.
        if (issue.remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the issue before managing feedback people.")
            return
        }
        runCatching {
            viewModel.repository.addIssueFeedbackLink(client, csrfToken, issue, payload)
        }.onSuccess {
            viewModel.state.value = viewModel.state.value.copy(statusMessage = "Feedback person added.")
        }.onFailure { errorValue ->
            viewModel.state.value = viewModel.state.value.copy(errorMessage = errorValue.message ?: "Feedback person could not be added.")
        }
    }
}
