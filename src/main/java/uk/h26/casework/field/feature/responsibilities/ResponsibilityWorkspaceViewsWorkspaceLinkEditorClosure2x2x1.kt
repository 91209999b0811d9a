/*
 * Writes each received value into the held address state and replaces the previous text, so
 * Compose readers of that state recompose.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceLinkEditorClosure2x2x1(
    private val addressState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        addressState.value = value
    }
}
