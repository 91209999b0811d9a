/*
 * Wraps a record in a composable lambda over RowScope, so a button's content slot can draw that
 * record's title; the scope is never used.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of a source record button: the record's title.
 */
internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x9x1x2(
    private val record: WorkspaceRecord,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(record.title)
    }
}
