/*
 * Composable label for the title field. It reads action.value.isEvent during composition, so the
 * label follows the event or task wording whenever the kind changes.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x3(
    private val action: MutableState<WorkspaceAction>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (action.value.isEvent) "Event name" else "What needs doing?")
    }
}
