/*
 * Imports each picked content URI into the workspace store in order, and marks the editor busy for
 * the whole run. For each URI, the display name is read and the stream is copied into the store on
 * the IO dispatcher. The imported files are then added to the end of the current file list and
 * sent to onFilesChanged. A failure ends the loop and records a message in error, but keeps the
 * files imported so far.
 */
package uk.h26.casework.field.feature.responsibilities

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResponsibilityWorkspaceViewsWorkspaceFileEditorImporterClosure1x1(
    private val onBusy: (Boolean) -> Unit,
    private val uris: List<Uri>,
    private val onFilesChanged: (List<WorkspaceFile>) -> Unit,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val store: ResponsibilityWorkspaceStore,
    private val error: MutableState<String>,
    private val latestFiles: State<List<WorkspaceFile>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Busy is set in shared state and through the callback before any IO. The finally block
        // clears both, even on failure or cancellation.
        busy.value = true
        onBusy(true)
        val newFiles = ArrayList<WorkspaceFile>()
        try {
            uris.forEach { uri ->
                val imported = withContext(Dispatchers.IO) {
                    // If there is no cursor or no first row, the name falls back to "Attachment".
                    val displayName = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                        ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                        ?: "Attachment"
                    // A null stream throws, which ends the loop, so later URIs are not tried.
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        store.importFile(displayName, input)
                    } ?: throw IllegalStateException("This file could not be opened.")
                }
                newFiles.add(imported)
            }
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of showing an error message.
            throw cancelled
        } catch (failure: Exception) {
            error.value = failure.message ?: "The attachment could not be added. Your existing files are kept."
        } finally {
            // Files imported before a failure are still handed over.
            if (newFiles.isNotEmpty()) {
                // latestFiles is read here, at the end, so for example 3 current files plus 2
                // imported ones gives a list of 5.
                onFilesChanged(latestFiles.value + newFiles)
            }
            busy.value = false
            onBusy(false)
        }
    }
}
