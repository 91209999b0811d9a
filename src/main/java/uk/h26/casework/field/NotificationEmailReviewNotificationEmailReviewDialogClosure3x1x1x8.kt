/*
 * Renders a full-width "Discard email" pill as a lazy-list item. Its click only sets
 * confirmDiscard to true, so any confirmation and discarding is left to code observing that state.
 * The pill is disabled while busy is true.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1x8(
    private val busy: MutableState<Boolean>,
    private val confirmDiscard: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        // Reading busy.value during composition makes the pill recompose when busy changes.
        val enabled = !busy.value
        val modifier = Modifier.fillMaxWidth()
        // Asks for confirmation before the email is discarded.
        val onClick = remember {
            {
                confirmDiscard.value = true
            }
        }
        EditorHeaderPill(
            label = "Discard email",
            enabled = enabled,
            onClick = onClick,
            modifier = modifier,
        )
    }
}
