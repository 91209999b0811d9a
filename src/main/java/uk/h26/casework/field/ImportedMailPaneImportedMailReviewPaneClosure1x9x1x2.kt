/*
 * Acts as a no-argument callback that, when invoked, launches a coroutine to complete an email
 * import draft on the server. It builds a payload from the shared form states and sends it with
 * the draft id and the session's CSRF token. On success it stores the returned update id, clears
 * the error, marks the import saved and calls onCompleted. The saving flag stays true for the
 * whole attempt.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.model.EmailImportDraft
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionState

internal class ImportedMailPaneImportedMailReviewPaneClosure1x9x1x2(
    private val scope: CoroutineScope,
    private val client: MobileApiClient,
    private val session: FieldSessionState,
    private val onCompleted: () -> Unit,
    private val saving: MutableState<Boolean>,
    private val draft: MutableState<EmailImportDraft>,
    private val recordKind: MutableState<String>,
    private val parishID: MutableState<String>,
    private val summary: MutableState<String>,
    private val notes: MutableState<String>,
    private val locationText: MutableState<String>,
    private val includedMessageIDs: MutableState<Set<String>>,
    private val completedUpdateID: MutableState<String>,
    private val error: MutableState<String>,
    private val importSaved: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            saving.value = true
            try {
                val draftId = draft.value.id
                // The builder gets the state holders themselves, not their values, so it reads
                // whatever they hold at this moment.
                val payload = buildEmailImportPayload(
                    recordKind,
                    parishID,
                    summary,
                    notes,
                    locationText,
                    draft,
                    includedMessageIDs
                )
                val update = client.completeEmailImportDraft(
                    draftId,
                    payload,
                    session.csrfToken
                )
                completedUpdateID.value = update.id
                // The error text is cleared only after the server call returns, so an earlier
                // failure message stays shown until a save succeeds.
                error.value = ""
                importSaved.value = true
                onCompleted()
            } catch (throwable: Throwable) {
                error.value = throwable.message ?: "Imported mail could not be saved."
            } finally {
                saving.value = false
            }
        }
    }
}
