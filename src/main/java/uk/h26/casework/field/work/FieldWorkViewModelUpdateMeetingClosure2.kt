/*
 * Saves edits to an existing meeting through the client and reports the outcome in the view
 * model's state: success caches the returned meeting, sets a status message and passes the meeting
 * to onSaved, while failure sets an error message.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModelUpdateMeetingClosure2(
    private val client: MobileApiClient,
    private val meeting: RemoteMeeting,
    private val payload: MeetingCreatePayload,
    private val csrfToken: String,
    private val model: FieldWorkViewModel,
    private val onSaved: (RemoteMeeting) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A thrown error lands in onFailure, and its message is shown when not null, otherwise a
        // fixed fallback text.
        runCatching {
            client.updateMeeting(meeting.id, payload, csrfToken)
        }.onSuccess { saved ->
            model.repository.cacheMeetings(listOf(saved))
            model.state.value = model.state.value.copy(
                statusMessage = "Meeting saved.",
            )
            onSaved(saved)
        }.onFailure { error ->
            model.state.value = model.state.value.copy(
                errorMessage = error.message ?: "Meeting could not be saved.",
            )
        }
    }
}
