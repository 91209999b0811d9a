/*
 * A no-argument action that calls the scope extension submitNotificationEmail with actionName
 * "complete". It captures the client, record id, CSRF token, completion callback and the busy,
 * edits and error states, so callers can pass the action without those arguments.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import uk.h26.casework.field.core.model.NotificationEmailEdits
import uk.h26.casework.field.core.network.MobileApiClient

internal class CompleteSubmit(
    private val scope: CoroutineScope,
    private val client: MobileApiClient,
    private val id: String,
    private val csrfToken: String,
    private val onCompleted: () -> Unit,
    private val busyState: MutableState<Boolean>,
    private val editsState: MutableState<NotificationEmailEdits>,
    private val errorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // This class holds no logic of its own beyond fixing the action name.
        scope.submitNotificationEmail(
            client,
            id,
            csrfToken,
            onCompleted,
            busyState,
            editsState,
            errorState,
            actionName = "complete",
        )
    }
}
