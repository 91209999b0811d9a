/*
 * Shows a due item's bold title beside a status chip whose text depends on where due falls
 * relative to start and nextDay.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x3x1x2x1(
    private val item: WorkspaceDue,
    private val due: Double,
    private val start: Double,
    private val nextDay: Double,
    private val tint: Color,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope) {
        Text(
            item.title,
            fontWeight = FontWeight.Bold,
        )
        DetailStatus(
            text = when {
                // With start 100 and nextDay 200, a due of 150 reads "Today" for events or "Due
                // today" otherwise, and a due of 250 reads "Event" or "Coming up".
                due < start -> "Overdue"
                due < nextDay -> if (item.isEvent) "Today" else "Due today"
                item.isEvent -> "Event"
                else -> "Coming up"
            },
            tint = tint,
        )
    }
}
