/*
 * Text-change callback that writes each new string straight into the shared notes state.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

internal class ImportedMailPaneImportedMailReviewPaneClosure1x4x1x1x1(
    private val notes: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        notes.value = value
    }
}
