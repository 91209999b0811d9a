/*
 * Shows the file editor for the draft issue's attached files. Edits to the file list go through
 * WorkspaceIssueFilesUpdate, which saves a copy of the issue with the new list through
 * updateIssue. Changes to the importing flag are written to importingState through
 * WorkspaceImportingChanged.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.io.File

internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x5(
    private val store: ResponsibilityWorkspaceStore,
    private val onOpenFile: (File) -> Unit,
    private val importingState: MutableState<Boolean>,
    private val draftState: MutableState<WorkspaceIssueDraft>,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>,
    private val formErrorState: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        WorkspaceFileEditor(
            store = store,
            files = draftState.value.issue.files,
            onOpenFile = onOpenFile,
            onFilesChanged = WorkspaceIssueFilesUpdate(
                draftState = draftState,
                store = store,
                key = key,
                readableState = readableState,
                finishedState = finishedState,
                formErrorState = formErrorState,
            ),
            // Kept across recompositions while the importing state object stays the same
            onImportingChanged = remember(importingState) { WorkspaceImportingChanged(importingState) },
        )
    }
}
