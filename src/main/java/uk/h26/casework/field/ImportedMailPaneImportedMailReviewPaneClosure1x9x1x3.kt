/*
 * Acts as a no-argument callback that launches a coroutine asking the server to discard the
 * current email import draft, using the session's CSRF token, and then calls onDiscarded. The
 * saving flag is set for the attempt and reset in finally. A failure stores the exception message,
 * or fixed text when there is none, in error.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.model.EmailImportDraft
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionState

internal class ImportedMailPaneImportedMailReviewPaneClosure1x9x1x3(
    private val scope: CoroutineScope,
    private val client: MobileApiClient,
    private val session: FieldSessionState,
    private val onDiscarded: () -> Unit,
    private val saving: MutableState<Boolean>,
    private val draft: MutableState<EmailImportDraft>,
    private val error: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            saving.value = true
            try {
                val draftId = draft.value.id
                client.discardEmailImportDraft(
                    draftId,
                    session.csrfToken
                )
                // onDiscarded runs only when the discard call returns without throwing.
                onDiscarded()
            } catch (throwable: Throwable) {
                error.value = throwable.message ?: "Imported mail draft could not be discarded."
            } finally {
                saving.value = false
            }
        }
    }
}
