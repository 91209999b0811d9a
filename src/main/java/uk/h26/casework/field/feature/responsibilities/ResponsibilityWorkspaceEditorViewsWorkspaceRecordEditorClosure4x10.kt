/*
 * Renders the related-issue rows and the linking action inside a column, reading the current draft
 * on each composition. Each row shows the link's title beside a Remove button whose handler is
 * built from that link plus the shared store, key and the readable, finished and form-error
 * states. After the rows, a button receives a handler that holds only pickingCaseState, followed
 * by a small note in the body-small style.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Related-issue section of the record editor: one row per linked issue, then the "link existing" action.
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x10(
    val pickingCaseState: MutableState<Boolean>,
    val draftState: MutableState<WorkspaceRecordDraft>,
    val store: ResponsibilityWorkspaceStore,
    val key: String,
    val readableState: MutableState<Boolean>,
    val finishedState: MutableState<Boolean>,
    val formErrorState: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(disclosureScope: ColumnScope) {
        // Reading draftState.value during composition means this section recomposes whenever
        // draftState is replaced with a new draft.
        val relatedIssues = draftState.value.record.relatedIssues
        // relatedIssues may be null, and orEmpty treats that as no rows, so only the link button
        // and note appear.
        for (link in relatedIssues.orEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = link.title,
                    modifier = Modifier.weight(1f),
                )
                TextButton(
                    onClick = ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x10x1x1x1(draftState, link, store, key, readableState, finishedState, formErrorState),
                ) {
                    Text("Remove")
                }
            }
        }
        // The handler is keyed on the pickingCaseState object, so it stays the same instance
        // across recompositions until a different state object is passed.
        val onLinkExisting = remember(pickingCaseState) {
            ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x10x2x1(pickingCaseState)
        }
        WorkspaceButton(
            label = "Link existing issue",
            onClick = onLinkExisting,
        )
        Text(
            text = "Links keep the original issue separate. Nothing is copied or moved into Issues.",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
