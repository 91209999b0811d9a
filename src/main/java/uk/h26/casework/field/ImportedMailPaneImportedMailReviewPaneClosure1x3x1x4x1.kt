/*
 * Value-change callback that stores each new string in the shared locationText state, replacing
 * whatever it held.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x4x1(
    private val locationText: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        locationText.value = value
    }
}
