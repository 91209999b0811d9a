/*
 * Draws the issue editor body as a composable lambda run inside a ColumnScope, reading each field
 * from the shared draft state and sending every edit through updateIssue with the same store, key,
 * readable, finished and formError states. Each edit copies the current issue with only the
 * changed properties replaced. The creatingDiscussion flag, fixed at construction, picks the
 * layout: the people line appears only when it is true, and the location and map pin controls only
 * when it is false.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

// Body of the issue editor section: discussion people, title, summary, location and map pin controls.
internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x3(
    private val creatingDiscussion: Boolean,
    private val showingPin: MutableState<Boolean>,
    private val draft: MutableState<WorkspaceIssueDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        if (creatingDiscussion) {
            // A null people list is treated as empty, so the line reads just "People: ".
            Text("People: ${draft.value.issue.discussionPeople.orEmpty().joinToString(", ", transform = ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x3x1)}")
        }
        val title = draft.value.issue.title
        // The callback reads draft.value when the user types, not the title captured above, so the
        // copy starts from the newest draft.
        OutlinedTextField(
            title,
            { v -> updateIssue(draft, store, key, readable, finished, formError, draft.value.issue.copy(title = v)) },
            Modifier.fillMaxWidth().testTag("workspace.issue.title"),
            label = { Text("Title") }
        )
        val summary = draft.value.issue.summary
        OutlinedTextField(
            summary,
            { v -> updateIssue(draft, store, key, readable, finished, formError, draft.value.issue.copy(summary = v)) },
            Modifier.fillMaxWidth().testTag("workspace.issue.summary"),
            label = { Text("Summary") },
            minLines = 4
        )
        if (!creatingDiscussion) {
            val location = draft.value.issue.location
            OutlinedTextField(
                location,
                { v -> updateIssue(draft, store, key, readable, finished, formError, draft.value.issue.copy(location = v)) },
                Modifier.fillMaxWidth(),
                label = { Text("Location") }
            )
            // A pin counts as set when latitude is non-null; longitude is not checked.
            val pinLabel = if (draft.value.issue.latitude == null) "Set map pin" else "Change map pin"
            WorkspaceButton(pinLabel, { showingPin.value = true })
            // Removing the pin nulls latitude and longitude together.
            if (draft.value.issue.latitude != null) WorkspaceButton(
                "Remove map pin",
                { updateIssue(draft, store, key, readable, finished, formError, draft.value.issue.copy(latitude = null, longitude = null)) })
        }
    }
}
