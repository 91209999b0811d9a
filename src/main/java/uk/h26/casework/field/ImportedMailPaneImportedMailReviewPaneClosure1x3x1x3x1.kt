/*
 * Value-change callback that writes each new string into the shared summary state, replacing the
 * previous value.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x3x1(
    private val summary: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        summary.value = value
    }
}
