/*
 * Semantics block for one area's year chooser. It sets the accessibility content description to a
 * fixed prefix joined with the area's title.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x2x1(
    val area: WorkspaceArea,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "Choose saved year for " + area.title
    }
}
