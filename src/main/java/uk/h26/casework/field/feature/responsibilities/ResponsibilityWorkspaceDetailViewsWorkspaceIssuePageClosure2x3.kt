package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import uk.h26.casework.field.core.design.FieldColors

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x3(
    private val issue: WorkspaceIssue,
    private val editable: Boolean,
    private val peopleBaseRevision: MutableState<Int>,
    private val people: MutableState<Boolean>,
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
                    -966799053,
                    changed,
                    -1,
                    "uk.h26.casework.field.feature.responsibilities.WorkspaceIssuePage.<anonymous>.<anonymous> (ResponsibilityWorkspaceDetailViews.kt:201)",
                )
            }
            // A null list and an empty list both show the placeholder text.
            if (issue.discussionPeople.orEmpty().isEmpty()) {
                // Each branch opens its own replace group with a distinct key, and the shared
                // endReplaceGroup after the if closes whichever one opened.
                composer.startReplaceGroup(-1284283624)
                Text__4IGK_g(
                    "No discussion people linked.", null, 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    6, 0, 131070
                )
            } else {
                composer.startReplaceGroup(-1284282249)
                // Labels are joined with a comma and space, for example "A, B, C".
                Text__4IGK_g(
                    issue.discussionPeople.orEmpty().joinToString(", ") { it.label },
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 0, 0, 131070
                )
            }
            composer.endReplaceGroup()
            // The edit button is only composed when the issue is editable; read-only views show
            // just the list.
            if (editable) {
                val shape = RoundedCornerShape(16.dp)
                val colors = ButtonDefaults.outlinedButtonColors_ro_MJ88(
                    Color.White.copy(alpha = 0.92f), 0L, 0L, 0L, composer,
                    ButtonDefaults.`$stable` shl 12 or 6, 14
                )
                val stroke = BorderStroke(
                    1.dp, FieldColors.accentText.copy(alpha = 0.18f)
                )
                // A minimum height of 48 dp keeps the button a comfortable touch target.
                val modifier = Modifier.heightIn(min = 48.dp)
                OutlinedButton(
                    {
                        // Records the revision seen when editing starts, so a later save can be
                        // checked against it before the editor opens.
                        peopleBaseRevision.value = issue.revision
                        people.value = true
                    },
                    modifier, false, shape, colors, null, stroke, null, null,
                    `ComposableSingletons$ResponsibilityWorkspaceDetailViewsKt`.INSTANCE.`getLambda_16$app_release`(),
                    composer, 805306416, 420
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
