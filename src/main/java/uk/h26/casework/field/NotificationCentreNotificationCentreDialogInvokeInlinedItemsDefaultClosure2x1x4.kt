/*
 * Lazy-list item renderer for pending drafts. It takes the notification at the given index and
 * draws a row with a description icon and a fixed draft-review subtitle, and clicking it sends the
 * id to onDraft through DraftClick.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import uk.h26.casework.field.core.model.PendingNotification

class NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x4(private val items:List<PendingNotification>, private val onDraft:(String)->Unit): @Composable (LazyItemScope, Int) -> Unit{
  @Composable override fun invoke(scope:LazyItemScope, itemIndex:Int){
    val notification = items[itemIndex]
    // DraftClick is remembered per onDraft and notification, so recompositions reuse one handler
    // until either changes.
    NotificationRow(notification.title, "Draft awaiting review", Icons.Outlined.Description, remember(onDraft, notification) { DraftClick(onDraft, notification) })
  }
}
