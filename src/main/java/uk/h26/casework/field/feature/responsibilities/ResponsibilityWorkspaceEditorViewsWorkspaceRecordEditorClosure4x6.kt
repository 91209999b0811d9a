/*
 * Renders the body of a column listing a record's actions, with a divider after each one. When
 * contentsOnly is true, each action becomes a full-width outlined button. When it is false, each
 * action becomes a read-only summary. An add button always follows the list. Click handlers are
 * small callable objects that share the caller's actionHolder, so the chosen action lives in state
 * owned outside this class.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

// Lists the record's actions, as editable buttons or as summaries, followed by the add button.
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6(
    private val editableActions: List<WorkspaceAction>,
    private val actionHolder: MutableState<WorkspaceAction?>,
    private val contentsOnly: Boolean,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        for (action in this.editableActions) {
            if (this.contentsOnly) {
                // Keyed on both holder and action, so each action keeps the same click object
                // across recompositions and gets a new one only when either key changes.
                val onClick = remember(actionHolder, action) {
                    ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6x1x1x1(action, actionHolder)
                }
                // The test tag appends the action id to a fixed prefix, so id "a1" gives
                // "workspace.contents.action.a1".
                OutlinedButton(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth().testTag("workspace.contents.action." + action.id),
                    content = { ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6x1x2(action).invoke(this) },
                )
            } else {
                // When contentsOnly is false the actions are shown but cannot be clicked here.
                WorkspaceEditorActionSummary(
                    action,
                    Modifier.testTag("workspace.record.action.summary." + action.id),
                )
            }
            HorizontalDivider()
        }
        // Keyed only on the holder, since adding does not depend on any one action.
        val onAdd = remember(actionHolder) {
            ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6x2x1(actionHolder)
        }
        WorkspaceButton("Add action or date", onAdd)
        // With an empty action list, only the add button and this hint are shown.
        if (contentsOnly) {
            Text(
                "Dated actions and future events appear in Coming up; past events stay in the history.",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
