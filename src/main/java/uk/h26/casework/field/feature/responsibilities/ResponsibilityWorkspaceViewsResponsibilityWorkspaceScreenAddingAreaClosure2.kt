/*
 * Creates a fresh Compose Boolean state set to false each time it is invoked, so every caller gets
 * its own flag.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenAddingAreaClosure2 :
    () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
