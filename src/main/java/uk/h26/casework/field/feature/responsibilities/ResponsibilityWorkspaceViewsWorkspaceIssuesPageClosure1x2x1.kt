/*
 * Renders one issue's details inside a column: a status line, its context text from the store, the
 * summary when it isn't blank, and the update time. It ends with a button that passes the issue's
 * id to the caller's callback.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ResponsibilityWorkspaceViewsWorkspaceIssuesPageClosure1x2x1(
    private val issue: WorkspaceIssue,
    private val store: ResponsibilityWorkspaceStore,
    private val onOpenIssue: (String) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Capitalises the first letter of the status and drops blank flags before joining. For
        // example, "open" on an archived, non-sensitive issue shows "Open · Archived", and an
        // unflagged issue shows just "Open".
        Text(
            listOf(
                issue.status.replaceFirstChar { character -> character.uppercase() },
                if (issue.archived) "Archived" else "",
                if (issue.sensitive) "Sensitive" else "",
            ).filter { it.isNotBlank() }.joinToString(" · "),
        )
        Text(store.context(issue.periodIDs))
        if (issue.summary.isNotBlank()) {
            Text(issue.summary)
        }
        Text("Updated: ${dateLabel(issue.updatedAt, includeTime = true)}")
        WorkspaceButton(
            label = "Open Issue",
            onClick = { onOpenIssue(issue.id) },
        )
    }
}
