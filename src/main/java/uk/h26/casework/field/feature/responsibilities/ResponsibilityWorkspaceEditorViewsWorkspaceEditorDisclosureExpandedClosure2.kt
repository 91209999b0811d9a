/*
 * Returns a new MutableState set to false on each call, giving each disclosure its own expanded
 * flag.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceEditorViewsWorkspaceEditorDisclosureExpandedClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
