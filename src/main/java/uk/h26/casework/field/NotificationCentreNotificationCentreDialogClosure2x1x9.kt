/*
 * Lazy-list item that draws the attention group heading, whose count is the feed's shared and
 * import counts added together, so 2 and 3 show 5.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class NotificationCentreNotificationCentreDialogClosure2x1x9(private val state:NotificationCentreState): @Composable (LazyItemScope) -> Unit{
  @Composable override fun invoke(scope:LazyItemScope){
    NotificationGroupHeading("Needs your attention", state.feed.sharedCount + state.feed.importCount)
  }
}
