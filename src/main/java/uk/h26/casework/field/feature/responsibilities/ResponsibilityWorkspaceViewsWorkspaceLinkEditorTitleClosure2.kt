/*
 * Returns a new observable text state that starts empty, and each call gives its own separate
 * instance.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsWorkspaceLinkEditorTitleClosure2 : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
