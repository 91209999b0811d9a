/*
 * Dismisses the reminder on a field issue itself, with no action ID, and reports the result
 * through the view model's state. A blank or missing remote ID sets errorMessage and returns;
 * otherwise the repository call's outcome sets statusMessage or errorMessage.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelDismissIssueReminderClosure(
    private val issue: FieldIssueEntity,
    private val model: FieldWorkViewModel,
    private val client: MobileApiClient,
    private val csrfToken: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (issue.remoteID.isNullOrBlank()) {
            model.state.value = model.state.value.copy(errorMessage = "Sync the issue before managing reminders.")
            return
        }
        // Failures are not rethrown, so the caller sees them only as errorMessage.
        runCatching {
            model.repository.dismissIssueReminder(client, csrfToken, issue)
        }.onSuccess {
            model.state.value = model.state.value.copy(statusMessage = "Reminder dismissed.")
        }.onFailure { throwable ->
            model.state.value = model.state.value.copy(errorMessage = throwable.message ?: "Reminder could not be dismissed.")
        }
    }
}
