/*
 * Composes the category section of a workspace issue editor inside a caller's column: a context
 * heading, a free-text category field, an optional Suggestions dropdown and a hint. Typing and
 * dropdown picks both hand the store, key and the shared draft, readable, finished and formError
 * states to their handlers, so both paths work on the same draft state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight

/**
 * Category field for a workspace issue, with a menu of the workspace's suggested categories.
 * It allows custom values outside the catalogue.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2(
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val draft: MutableState<WorkspaceIssueDraft>,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>
) : @Composable (ColumnScope) -> Unit {

    /**
     * The scope parameter is not used; the children emit straight into the caller's column, so
     * their order here is their order on screen.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The heading text is whatever store.context returns for the draft issue's period IDs, and
        // it is read again on each recomposition that sees a new draft.
        Text(
            store.context(draft.value.issue.periodIDs),
            fontWeight = FontWeight.SemiBold
        )
        // The field shows the draft's category as it is, so values outside the catalogue still
        // display.
        OutlinedTextField(
            value = draft.value.issue.category,
            onValueChange = ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2x1(
                draft, store, key, readable, finished, formError
            ),
            label = { Text("Category") },
            modifier = Modifier.fillMaxWidth().testTag("workspace.issue.category")
        )

        // orEmpty makes a null catalogue count as empty, so with no suggestions neither the button
        // nor the menu is composed.
        if (store.data.value.issueCategories.orEmpty().isNotEmpty()) {
            // Menu state is reset whenever the editor's key changes.
            val categoriesMenu = remember(key) { mutableStateOf(false) }
            Box {
                TextButton(
                    onClick = remember(categoriesMenu) {
                        // remember keyed on the state object keeps one handler instance across
                        // recompositions until categoriesMenu itself changes.
                        ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2x2x1x1(categoriesMenu)
                    }
                ) { Text("Suggestions") }
                DropdownMenu(
                    expanded = categoriesMenu.value,
                    onDismissRequest = remember(categoriesMenu) {
                        ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2x2x2x1(categoriesMenu)
                    }
                ) {
                    // Picking this writes an empty category, which the hint below treats as a
                    // valid blank; the open flag is cleared before updateIssue runs.
                    DropdownMenuItem(
                        text = { Text("No category") },
                        onClick = {
                            categoriesMenu.value = false
                            updateIssue(
                                draft, store, key, readable, finished, formError,
                                draft.value.issue.copy(category = "")
                            )
                        }
                    )
                    // Items follow the catalogue's order, and a repeated entry yields a repeated
                    // item.
                    store.data.value.issueCategories.orEmpty().forEach { category ->
                        DropdownMenuItem(
                            text = { Text(category) },
                            onClick = {
                                categoriesMenu.value = false
                                updateIssue(
                                    draft, store, key, readable, finished, formError,
                                    draft.value.issue.copy(category = category)
                                )
                            }
                        )
                    }
                }
            }
        }
        Text(
            "Use your own category, or leave it blank.",
            style = MaterialTheme.typography.bodySmall
        )
    }
}
