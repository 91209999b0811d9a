/*
 * Wraps a call to loadDrafts as a suspending block that takes a coroutine scope, passing on the
 * API client and the loading, drafts and error state holders it was built with.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.model.EmailImportDraft
import uk.h26.casework.field.core.network.MobileApiClient

internal class ImportedMailPaneImportedMailPaneClosure2x1x1(
    private val client: MobileApiClient,
    private val loading: MutableState<Boolean>,
    private val drafts: MutableState<List<EmailImportDraft>>,
    private val error: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadDrafts(client, loading, drafts, error)
    }
}
