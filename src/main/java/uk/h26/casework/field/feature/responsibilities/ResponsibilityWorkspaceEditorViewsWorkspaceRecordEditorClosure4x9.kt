/*
 * Draws the record editor's location field inside a column. The field shows the draft record's
 * location, and each change writes a copied record with the new location through updateRecord,
 * using the shared draft, store, key and status states.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x9(
    private val draftState: MutableState<WorkspaceRecordDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>,
    private val formErrorState: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // A null location shows as an empty field. Typing "A" into that empty field copies the
        // current record with location = "A" and leaves its other fields as they were.
        OutlinedTextField(
            draftState.value.record.location.orEmpty(),
            { value ->
                updateRecord(
                    draftState,
                    store,
                    key,
                    readableState,
                    finishedState,
                    formErrorState,
                    draftState.value.record.copy(location = value),
                )
            },
            Modifier.fillMaxWidth(),
            label = { Text("Location") },
        )
    }
}
