/*
 * Sends one membership change for the dialog's collaboration group, then either runs the leave
 * callbacks or reloads the group, storing any failure message in error and clearing busy.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.model.CollaborationMember
import uk.h26.casework.field.core.model.CollaborationMembershipChange
import uk.h26.casework.field.core.model.RecordCollaboration
import uk.h26.casework.field.core.network.MobileApiClient

internal class CollaborationViewsCollaborationPeopleDialogClosure2x2x1(
    private val client: MobileApiClient,
    private val action: String,
    private val member: CollaborationMember?,
    private val csrfToken: String,
    private val onChanged: () -> Unit,
    private val onLeft: () -> Unit,
    private val onDismiss: () -> Unit,
    private val group: MutableState<RecordCollaboration>,
    private val error: MutableState<String>,
    private val busy: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            // The request carries the group's current version and the member's user ID, which is
            // null when no member is given.
            client.changeCollaboration(
                groupID = group.value.id,
                action = action,
                request = CollaborationMembershipChange(group.value.version, member?.userID),
                csrfToken = csrfToken,
            )
            // Leaving closes the dialog; any other action reloads the group.
            if (action == "leave") {
                onChanged()
                onLeft()
                onDismiss()
            } else {
                // The group is refetched by the same ID, so the dialog holds the updated
                // membership before onChanged runs.
                group.value = client.fetchCollaboration(group.value.id)
                onChanged()
            }
        }.onFailure { error.value = it.message ?: "Could not update membership." }
        // This runs after both success and failure, because runCatching absorbs the exception.
        busy.value = false
    }
}
