/*
 * Creates a new Boolean state set to false on each invoke; the discussion picker callbacks set
 * this flag back to false.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenChoosingDiscussionClosure2 :
    () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
