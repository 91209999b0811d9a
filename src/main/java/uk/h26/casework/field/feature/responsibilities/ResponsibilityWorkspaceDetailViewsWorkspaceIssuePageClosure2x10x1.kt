package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x10x1(
    private val record: WorkspaceRecord,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        workspacePanel: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // Skips recomposition when nothing changed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -680112565,
                    changed,
                    -1,
                    "uk.h26.casework.field.feature.responsibilities.WorkspaceIssuePage.<anonymous>.<anonymous>.<anonymous> (ResponsibilityWorkspaceDetailViews.kt:229)",
                )
            }
            Text__4IGK_g(
                "These details were retained when this Issue was upgraded.", null, 0L, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070
            )
            // Wraps the optional people text in its own group so the slots after it stay in line
            // whether or not it shows.
            composer.startReplaceGroup(1718686462)
            // Blank people text, including whitespace only, shows nothing rather than an empty
            // line.
            if (record.people.isNotBlank()) {
                Text__4IGK_g(
                    record.people, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070
                )
            }
            composer.endReplaceGroup()
            // Only actions with a linked issue or marked as events are listed; others are left out
            // of this summary.
            for (action in record.actions.filter { it.hasLinkedIssue || it.isEvent }) {
                Text__4IGK_g(
                    action.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 0, 0, 131070
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
