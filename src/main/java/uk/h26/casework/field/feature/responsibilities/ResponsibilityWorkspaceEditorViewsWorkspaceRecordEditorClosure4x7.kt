/*
 * Draws the attachment part of the record editor inside a column: the file editor for the draft
 * record's files, one title field, one address field and one remove button per website link, an
 * add-link button and a note on file storage. It reads the record from draftState on every
 * recomposition. Every edit is passed to a separate callback object. The file, link and add-link
 * callbacks are each handed draftState with the store, key and the readable, finished and
 * form-error states, so they all work on the same draft. Only the importing callback works on
 * importingState.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.io.File

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7(
    private val store: ResponsibilityWorkspaceStore,
    private val onOpenFile: (File) -> Unit,
    private val importingState: MutableState<Boolean>,
    private val draftState: MutableState<WorkspaceRecordDraft>,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>,
    private val formErrorState: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // A record whose files are null is shown with an empty file list rather than failing.
        val files = draftState.value.record.files ?: emptyList()
        // This is built anew on every recomposition, so WorkspaceFileEditor always gets a callback
        // that holds the current state objects.
        val filesChange = ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x1(
            draftState, store, key, readableState, finishedState, formErrorState
        )
        // remember keyed on importingState keeps the same callback instance across recompositions
        // and rebuilds it only if a different state object is passed in.
        val onImportingChange = remember(importingState) {
            ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x2x1(importingState)
        }
        WorkspaceFileEditor(
            store,
            files,
            onOpenFile,
            filesChange,
            onImportingChange,
        )
        (draftState.value.record.links ?: emptyList()).forEach { link ->
            // Keyed by link id so each row keeps its own state when links are added or removed
            androidx.compose.runtime.key(link.id) {
                // The title field shows link.title from the list read in this recomposition; its
                // change callback gets that link object along with the shared states.
                OutlinedTextField(
                    link.title,
                    ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x1(
                        draftState, link, store, key, readableState, finishedState, formErrorState
                    ),
                    Modifier.fillMaxWidth(),
                    label = { Text("Link title") },
                )
                // The address field works like the title field above but shows link.address.
                OutlinedTextField(
                    link.address,
                    ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x2(
                        draftState, link, store, key, readableState, finishedState, formErrorState
                    ),
                    Modifier.fillMaxWidth(),
                    label = { Text("Website address") },
                )
                // The remove button's callback is built per row with that row's link, so each
                // button acts on its own link.
                TextButton(
                    ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x3(
                        draftState, link, store, key, readableState, finishedState, formErrorState
                    ),
                    content = { Text("Remove link") },
                )
            }
        }
        // The add-link callback gets no link, only the draft and the shared states.
        WorkspaceButton(
            label = "Add website link",
            onClick = ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x4(
                draftState, store, key, readableState, finishedState, formErrorState
            ),
        )
        // This note is plain text only; nothing in this method checks file sizes.
        Text(
            "Files are kept on this phone for offline access. Maximum 10MB per file.",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
