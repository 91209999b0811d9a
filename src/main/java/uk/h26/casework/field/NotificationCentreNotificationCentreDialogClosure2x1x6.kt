/*
 * Lazy-list item that draws the heading for the email group, with the feed's recordEmailCount as
 * the count shown beside it.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class NotificationCentreNotificationCentreDialogClosure2x1x6(private val state:NotificationCentreState): @Composable (LazyItemScope) -> Unit{
  @Composable override fun invoke(scope:LazyItemScope){
    NotificationGroupHeading("Emails ready to add", state.feed.recordEmailCount)
  }
}
