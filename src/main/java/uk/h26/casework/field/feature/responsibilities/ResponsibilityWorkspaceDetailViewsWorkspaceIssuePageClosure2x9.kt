/*
 * Renders one text button per source record, in list order, inside a column. Each button's click
 * handler and its label are separate closure objects built for that record.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// Lists the source records of an issue as buttons that open the record.
internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x9(
    private val sources: List<WorkspaceRecord>,
    private val onOpenRecord: (String) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // An empty source list renders no buttons.
        sources.forEach { record ->
            TextButton(
                onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x9x1x1(onOpenRecord, record),
                content = { ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x9x1x2(record).invoke(this) },
            )
        }
    }
}
