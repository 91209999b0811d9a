/*
 * Composable panel body that shows a fixed notice and then details kept from a record.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x10x1(
    private val record: WorkspaceRecord,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(panelScope: ColumnScope) {
        Text("These details were retained when this Issue was upgraded.")
        // Blank or whitespace-only people text is skipped rather than shown as an empty line.
        if (record.people.isNotBlank()) {
            Text(record.people)
        }
        // Only actions with a linked issue or marked as events are listed, in their original
        // order.
        for (action in record.actions.filter { it.hasLinkedIssue || it.isEvent }) {
            Text(action.title)
        }
    }
}
