/*
 * Draws the Issues page filter controls inside a column: a search field, two checkboxes and a
 * status selector. Each control reads and writes its own MutableState, so changes go straight back
 * to the caller. The rows list is not filtered here; it is only counted.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class ResponsibilityWorkspaceViewsWorkspaceIssuesPageClosure1x1(
    private val query: MutableState<String>,
    private val allRoles: MutableState<Boolean>,
    private val includeArchived: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val rows: List<WorkspaceIssue>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text("Dedicated Issues from responsibility records and discussions. Ordinary casework remains in the existing Issue Log.")
        // Every keystroke replaces query.value, so the field always shows the state it edits.
        OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), label = { Text("Search Issues") })
        WorkspaceCheck("All roles", allRoles.value) { allRoles.value = it }
        WorkspaceCheck("Include archived Issues", includeArchived.value) { includeArchived.value = it }
        // Each option's value and label are the same text, and a null selection resets status to
        // "Active".
        WorkspaceSelect("Status", listOf("Active", "All", "Resolved").map { it to it }, status.value) { status.value = it ?: "Active" }
        // rows is a plain list, so the count changes only when the caller passes a new one.
        Text("${rows.size} shown")
    }
}
