/*
 * Creates a new nullable String state set to null on each invoke, so no ID is set until one is
 * assigned.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenAreaIDClosure2 :
    () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf<String?>(null)
}
