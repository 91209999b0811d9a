/*
 * Links another issue, given by its ID, to this issue through the view model's repository, and
 * reports success or failure as a status or error message in the view model's state.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelLinkRelatedIssueClosure(
    val issue: FieldIssueEntity,
    val viewModel: FieldWorkViewModel,
    val client: MobileApiClient,
    val csrfToken: String,
    val relatedIssueID: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val remoteID = issue.remoteID
        // Only the source issue needs a non-blank remote ID; the related issue ID is passed on as
        // given.
        if (remoteID.isNullOrBlank()) {
            viewModel.state.value = viewModel.state.value.copy(errorMessage = "Sync the issue before linking another issue.")
            return
        }
        runCatching { viewModel.repository.linkRelatedIssue(client, csrfToken, issue, relatedIssueID) }
            .onSuccess { viewModel.state.value = viewModel.state.value.copy(statusMessage = "Issue linked.") }
            .onFailure { error -> viewModel.state.value = viewModel.state.value.copy(errorMessage = error.message ?: "Issue could not be linked.") }
    }
}
