/*
 * Builds a lazy-list item that shows the current error message in small, semibold accent text.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import uk.h26.casework.field.core.design.FieldColors

/**
 * The lambda reads error.value when it composes, so the item recomposes whenever the message
 * changes; an empty string still produces a Text.
 */
internal fun CivicProgressPaneCivicProgressPaneClosure2x3(
    error: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    Text(
        text = error.value,
        color = FieldColors.accentText,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
