/*
 * Writes each importing flag it receives straight into importingState, with no checks or changes.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class WorkspaceImportingChanged(
    private val importingState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        importingState.value = value
    }
}
