/*
 * Fills a dropdown menu's column with a "None" entry followed by one entry per parish from the
 * session. Each entry's click handler receives the shared parishId and parishMenuOpen states.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import uk.h26.casework.field.core.model.ParishOption
import uk.h26.casework.field.session.FieldSessionState

internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4(
    private val parishId: MutableState<String>,
    private val session: FieldSessionState,
    private val parishMenuOpen: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(dropdownScope: ColumnScope) {
        // Remembering the handler keyed on parishId reuses the same object across recompositions
        // until that state holder changes.
        DropdownMenuItem(text = { Text("None") }, onClick = remember(parishId) { ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4x1x1(parishId, parishMenuOpen) })
        val parishes: Iterable<ParishOption> = session.parishes
        for (element: ParishOption in parishes) {
            // Keying on element too gives each parish row its own remembered handler, and its
            // label comes from a closure given only that parish.
            DropdownMenuItem(text = { ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4x2x1(element).invoke() }, onClick = remember(parishId, element) { ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4x2x2x1(element, parishId, parishMenuOpen) })
        }
    }
}
