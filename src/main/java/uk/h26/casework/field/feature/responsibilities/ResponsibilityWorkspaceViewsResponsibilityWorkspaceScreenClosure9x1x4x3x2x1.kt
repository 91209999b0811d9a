package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Opens an area from its home card; the record is cleared so the area page starts unfiltered.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x3x2x1(
    private val area: WorkspaceArea,
    private val areaIDState: MutableState<String?>,
    private val recordIDState: MutableState<String?>,
    private val routeState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        areaIDState.value = area.id
        // If this were not cleared, a record picked on an earlier visit would still filter the
        // newly opened area's page.
        recordIDState.value = null
        routeState.value = "area"
    }
}
