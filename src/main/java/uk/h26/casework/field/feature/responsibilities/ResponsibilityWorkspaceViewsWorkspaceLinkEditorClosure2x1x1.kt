/*
 * Writes each received value into the held title state and replaces the previous text, so Compose
 * readers of that state recompose.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceLinkEditorClosure2x1x1(
    private val titleState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        titleState.value = value
    }
}
