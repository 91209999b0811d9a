/*
 * Packs the API client and the loading, drafts and error states into a suspending block over a
 * coroutine scope; invoking it runs loadDrafts with exactly those four values.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.model.EmailImportDraft
import uk.h26.casework.field.core.network.MobileApiClient

internal class ImportedMailPaneImportedMailPaneClosure2x4x1(
    private val client: MobileApiClient,
    private val loading: MutableState<Boolean>,
    private val drafts: MutableState<List<EmailImportDraft>>,
    private val error: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadDrafts(client, loading, drafts, error)
    }
}
