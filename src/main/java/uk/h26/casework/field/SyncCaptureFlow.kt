/*
 * Shows what this phone still has to send and offers three work view model actions: sync the
 * outbox, refresh from the server and download offline detail. Counts and messages come from the
 * work state read on each composition. The offline download reports through a callback into a
 * message kept only on this screen.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The Sync capture flow: what waits on this phone, pushing it, pulling changes and offline detail. */
@Composable
internal fun SyncCaptureFlow(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val state = workViewModel.state.value
    // Held locally, so it is lost when the screen is left.
    var offlineMessage by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Waiting on this phone", style = MaterialTheme.typography.titleMedium)
            Text("Queued records: ${state.outbox.size}")
            // For example, five queued records, two of them with a last error, read "Queued
            // records: 5" and "Records that need attention: 2".
            Text("Records that need attention: ${state.outbox.count { it.lastError != null }}")
            // Local notes on issues and local entries on updates are added into one count.
            Text("Notes and entries: ${state.issueLocalNotes.size + state.updateLocalEntries.size}")
            Text("Files: ${state.attachmentMutations.size}")
        }
        FieldPrimaryButton("Sync now", modifier = Modifier.fillMaxWidth()) {
            // Only the outbox sync takes the CSRF token; refresh and download get the client
            // alone.
            workViewModel.syncOutbox(sessionViewModel.client, session.csrfToken)
        }
        OutlinedButton(onClick = { workViewModel.refreshFromServer(sessionViewModel.client) }, modifier = Modifier.fillMaxWidth()) {
            Text("Refresh from server")
        }
        OutlinedButton(
            onClick = { workViewModel.downloadOfflineDetail(sessionViewModel.client) { offlineMessage = it } },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Download offline detail") }
        // Blank messages are dropped and the rest show in this order; errors follow below in the
        // danger colour.
        listOf(state.syncFeedbackMessage, state.statusMessage, offlineMessage).filter { it.isNotBlank() }.forEach {
            Text(it)
        }
        listOf(state.syncFeedbackError, state.errorMessage).filter { it.isNotBlank() }.forEach {
            Text(it, color = FieldColors.danger)
        }
    }
}
