package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Opens the area editor from the "Add responsibility" card.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x2x1(
    private val addingAreaState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // This only raises the flag. Nothing here lowers it again.
        addingAreaState.value = true
    }
}
