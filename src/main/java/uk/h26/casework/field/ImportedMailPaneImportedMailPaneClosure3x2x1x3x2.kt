/*
 * Rotates the email import address when invoked. It launches a coroutine on the given scope that
 * requests a new address with the session's CSRF token, stores it, refreshes the session, clears
 * the error and calls loadDrafts, with loading true throughout.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.model.EmailImportDraft
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionState

internal class ImportedMailPaneImportedMailPaneClosure3x2x1x3x2(
    private val scope: CoroutineScope,
    private val client: MobileApiClient,
    private val session: FieldSessionState,
    private val onRefreshSession: () -> Unit,
    private val loading: MutableState<Boolean>,
    private val address: MutableState<String>,
    private val error: MutableState<String>,
    private val drafts: MutableState<List<EmailImportDraft>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            loading.value = true
            try {
                val rotated = client.rotateEmailImportAddress(session.csrfToken)
                address.value = rotated.address
                onRefreshSession()
                error.value = ""
                loadDrafts(client, loading, drafts, error)
            } catch (e: Throwable) {
                // A Throwable without a message falls back to this fixed text.
                error.value = e.message ?: "Import address could not be changed."
            } finally {
                // Runs on success and on failure.
                loading.value = false
            }
        }
    }
}
