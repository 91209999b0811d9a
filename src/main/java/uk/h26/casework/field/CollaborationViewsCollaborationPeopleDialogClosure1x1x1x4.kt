/*
 * Renders the current error message as a list item in the danger colour, recomposing whenever
 * error.value changes.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import uk.h26.casework.field.core.design.FieldColors

internal class CollaborationViewsCollaborationPeopleDialogClosure1x1x1x4(
    private val error: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(error.value, color = FieldColors.danger)
    }
}
