/*
 * Renders the area checklist for one workspace record draft inside a column. Each area the store
 * lets the user edit, limited to the record's role, gets a checkbox, and a selected area also gets
 * a year text field and a "Choose year" dropdown. A key of the draft's years map marks an area as
 * selected, and its value is the year text. Every change is handed to a separate callback object
 * built with the same draft, store, key, readable, finished and formError states, so all edits
 * reach one shared draft.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4(
    private val store: ResponsibilityWorkspaceStore,
    private val areaId: String?,
    private val draft: MutableState<WorkspaceRecordDraft>,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // The role comes first from the record's period IDs and otherwise from the given area's
        // role assignment; if both are null, areas of every role are listed.
        val roleId = store.roleID(draft.value.record.periodIDs)
            ?: areaId?.let { store.area(it)?.roleAssignmentID }
        // Archived areas stay listed only while the record still uses them
        val areas = store.data.value.areas.filter {
            (
                (!it.archived || it.id in draft.value.years)
                    && store.canEditArea(it.id)
                    && (roleId == null || it.roleAssignmentID == roleId)
            )
        }
        areas.forEach { area ->
            val selected = area.id in draft.value.years
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Toggling is delegated, so selecting or clearing an area changes the years map
                // outside this view.
                Checkbox(
                    checked = selected,
                    onCheckedChange = ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x1x1(
                        area, draft, store, key, readable, finished, formError,
                    ),
                    // The last selected area cannot be cleared
                    enabled = !selected || draft.value.years.size > 1,
                )
                // The weight lets the title take the rest of the row after the checkbox.
                Text(area.title, modifier = Modifier.weight(1f))
            }
            if (selected) {
                // A missing or null year shows as an empty field, which the help text below treats
                // as ongoing or unassigned work.
                OutlinedTextField(
                    value = draft.value.years[area.id].orEmpty(),
                    onValueChange = ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x2(
                        area, draft, store, key, readable, finished, formError,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Year") },
                )
                // The open flag is kept per area id, so each area's dropdown opens and closes on
                // its own, and a different area at this position starts closed.
                val menuOpen = remember(area.id) { mutableStateOf(false) }
                Box(contentAlignment = Alignment.TopStart) {
                    // Remembering the callback against the state object keeps the same instance
                    // across recompositions.
                    val openMenu = remember(menuOpen) {
                        ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x1x1(menuOpen)
                    }
                    // The accessibility properties depend only on the area, so they are rebuilt
                    // only when the area changes.
                    val describeButton = remember(area) {
                        ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x2x1(area)
                    }
                    TextButton(
                        onClick = openMenu,
                        modifier = Modifier.semantics(properties = describeButton),
                    ) { Text("Choose year") }
                    val closeMenu = remember(menuOpen) {
                        ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x3x1(menuOpen)
                    }
                    // The menu is shown while the flag is true, and a dismiss request clears it
                    // through closeMenu.
                    DropdownMenu(
                        menuOpen.value,
                        closeMenu,
                        content = { ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x4(
                            store, area, menuOpen, draft, key, readable, finished, formError,
                        ).invoke(this) },
                    )
                }
            }
        }
        Text(
            "Choose all responsibilities this work belongs to. A blank year means ongoing or unassigned work.",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
