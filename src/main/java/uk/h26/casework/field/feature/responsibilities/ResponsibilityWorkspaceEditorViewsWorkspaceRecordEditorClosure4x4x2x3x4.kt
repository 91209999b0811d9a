/*
 * Builds the items of a dropdown menu that picks the term for one area in a record draft. Each
 * item closes the menu through yearsMenu and then passes updateWorkspaceRecord a draft copy whose
 * years map sends the area's id to the chosen title.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Dropdown content listing the finished periods of an area, one entry per distinct title
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x4(
    private val store: ResponsibilityWorkspaceStore,
    private val area: WorkspaceArea,
    private val yearsMenu: MutableState<Boolean>,
    private val draft: MutableState<WorkspaceRecordDraft>,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The empty string stands for no term. Map plus replaces any earlier entry for this area
        // id, so the draft keeps one term per area.
        DropdownMenuItem(text = { Text("No fixed term") }, onClick = {
            yearsMenu.value = false
            updateWorkspaceRecord(
                store,
                key,
                readable,
                finished,
                draft,
                formError,
                draft.value.copy(years = draft.value.years + (area.id to ""))
            )
        })
        // Keeps only finished periods of this area. distinctBy keeps the first period for each
        // title, so the titles A, B, A give two items, A and B.
        val periods = store.data.value.periods.filter { it.areaID == area.id && !it.ongoing }
            .distinctBy { it.title }
        // Each item writes its own title in the same way as the no-term entry.
        periods.forEach { period ->
            DropdownMenuItem(text = { Text(period.title) }, onClick = {
                yearsMenu.value = false
                updateWorkspaceRecord(
                    store,
                    key,
                    readable,
                    finished,
                    draft,
                    formError,
                    draft.value.copy(years = draft.value.years + (area.id to period.title))
                )
            })
        }
    }
}
