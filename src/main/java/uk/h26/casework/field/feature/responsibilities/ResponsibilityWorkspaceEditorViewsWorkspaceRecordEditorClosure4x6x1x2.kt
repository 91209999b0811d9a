package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Content of an editable action button: the same summary the full editor shows.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6x1x2(
    private val action: WorkspaceAction,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The button reuses the editor's own summary so both read the same way; the row scope is
        // not needed for it.
        WorkspaceEditorActionSummary(action)
    }
}
