/*
 * Creates a new String state whose first value is "home"; the discussion picker callback later
 * sets it to "discussion".
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenRouteClosure2 :
    () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("home")
}
