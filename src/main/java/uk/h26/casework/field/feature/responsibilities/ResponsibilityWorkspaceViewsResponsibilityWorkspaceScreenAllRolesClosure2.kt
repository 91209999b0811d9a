/*
 * Creates a fresh Compose Boolean state set to false on each invoke, so each caller holds a
 * separate flag.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenAllRolesClosure2 :
    () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
