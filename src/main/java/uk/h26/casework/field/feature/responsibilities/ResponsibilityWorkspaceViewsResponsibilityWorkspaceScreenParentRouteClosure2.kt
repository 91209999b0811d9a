/*
 * Creates a new String state whose first value is "area" on each invoke; back receives this state
 * as its parentRoute argument.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenParentRouteClosure2 :
    () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("area")
}
