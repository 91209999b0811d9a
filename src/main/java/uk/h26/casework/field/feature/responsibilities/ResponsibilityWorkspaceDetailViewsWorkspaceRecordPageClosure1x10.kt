/*
 * Column content that shows the record's people text as one Text element, for the record this
 * instance was built with.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ResponsibilityWorkspaceDetailViewsWorkspaceRecordPageClosure1x10(
    private val record: WorkspaceRecord,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(text = record.people)
    }
}
