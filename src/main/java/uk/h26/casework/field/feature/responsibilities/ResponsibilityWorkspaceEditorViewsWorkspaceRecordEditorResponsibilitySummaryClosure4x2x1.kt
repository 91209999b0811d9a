/*
 * Builds the label for a workspace area from its title and the years stored in the draft for that
 * area's id.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorResponsibilitySummaryClosure4x2x1(
    private val draftState: MutableState<WorkspaceRecordDraft>,
) : (WorkspaceArea) -> CharSequence {
    override fun invoke(area: WorkspaceArea): CharSequence {
        val years = draftState.value.years[area.id].orEmpty()
        // Blank years, including whitespace only, give just the title. For example, "Housing" with
        // years "2019-2021" gives "Housing · 2019-2021".
        return area.title + if (years.isNotBlank()) " · $years" else ""
    }
}
