/*
 * Composable panel body for an issue's discussion people. It lists their labels and, when
 * editable, adds a button for editing them. Pressing the button records the issue's current
 * revision in peopleBaseRevision, then sets the shared people flag. This keeps the revision seen
 * at the moment editing started.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import uk.h26.casework.field.core.design.FieldColors

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x3(
    private val issue: WorkspaceIssue,
    private val editable: Boolean,
    private val peopleBaseRevision: MutableState<Int>,
    private val people: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(panelScope: ColumnScope) {
        // A null list is treated like an empty one, so both cases show the placeholder text
        // instead of a blank line.
        if (issue.discussionPeople.orEmpty().isEmpty()) {
            Text("No discussion people linked.")
        } else {
            // Labels are joined with a comma and a space, so people labelled A and B show as "A,
            // B".
            Text(issue.discussionPeople.orEmpty().joinToString(", ") { it.label })
        }
        // When not editable, the list is read-only and no button is drawn.
        if (editable) {
            // The 48dp minimum height keeps the button a usable touch target even with short text.
            OutlinedButton(
                onClick = {
                    peopleBaseRevision.value = issue.revision
                    people.value = true
                },
                modifier = Modifier.heightIn(min = 48.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White.copy(alpha = 0.92f)),
                border = BorderStroke(1.dp, FieldColors.accentText.copy(alpha = 0.18f)),
            ) {
                Text("Edit people")
            }
        }
    }
}
