package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.model.RecordCopyShareResult
import uk.h26.casework.field.core.model.SharedRecordNotice
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Accepts or opens a shared record notice, refreshes local data and reports
 * the locally stored record (or a message) to [onFinished].
 */
internal class FieldWorkViewModelReviewSharedRecordNoticeClosure(
    private val notice: SharedRecordNotice,
    private val roleID: String?,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val viewModel: FieldWorkViewModel,
    private val onFinished: (SharedRecordOpenResult) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any throw below, including the role and notice-state checks, ends in onFailure, so
        // onFinished is called exactly once either way.
        runCatching {
            val copy = if (notice.canAccept) {
                // A blank role counts as missing, so accepting needs a non-blank roleID.
                val selectedRoleID = roleID?.takeIf { it.isNotBlank() }
                    ?: error("Choose a role before accepting the shared record.")
                client.acceptSharedRecordNotice(notice.id, selectedRoleID, csrfToken).copy
            } else {
                // A notice that can neither be accepted nor opened fails here with this message.
                check(notice.canOpen) { "This shared record request is no longer waiting." }
                client.markSharedRecordNoticeSeen(notice.id, csrfToken)
                // Opening without accepting reuses the notice's own record identity instead of a
                // server copy.
                RecordCopyShareResult(notice.recordType, notice.recordId, notice.reference)
            }
            // A failed refresh still lets the locally cached record open.
            runCatching { viewModel.repository.refreshFromServer(client) }
            // Only these record types map to local entities; any other type still succeeds,
            // carrying only a message.
            when (copy.recordType) {
                "activity", "enquiry" -> {
                    // Looked up after the refresh so a newly synced record can be found; null
                    // means it is not stored locally.
                    val activity = viewModel.repository.updateByRemoteID(copy.recordId)
                    SharedRecordOpenResult(
                        update = activity,
                        message = if (viewModel.repository.updateByRemoteID(copy.recordId) == null) "The shared record has not loaded on this phone yet. Try Refresh, then open it from Logs." else null,
                    )
                }
                "issue" -> {
                    // Null here yields a message telling the user to refresh and reopen.
                    val issue = viewModel.repository.issueByRemoteID(copy.recordId)
                    SharedRecordOpenResult(
                        issue = issue,
                        message = if (viewModel.repository.issueByRemoteID(copy.recordId) == null) "The shared issue has not loaded on this phone yet. Try Refresh, then open it from the Issue Log." else null,
                    )
                }
                else -> SharedRecordOpenResult(message = "This shared record type cannot be opened by this app version.")
            }
        }.onSuccess { result ->
            viewModel.state.value = viewModel.state.value.copy(message = "Shared record reviewed.")
            onFinished(result)
        }.onFailure { error ->
            val message = "Could not accept the shared record. ${error.message ?: "Unknown error."}"
            // The failure text goes to the error field, not message, and is also passed to
            // onFinished.
            viewModel.state.value = viewModel.state.value.copy(error = message)
            onFinished(SharedRecordOpenResult(message = message))
        }
    }
}
