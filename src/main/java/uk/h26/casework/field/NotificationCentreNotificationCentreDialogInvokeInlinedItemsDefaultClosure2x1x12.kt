/*
 * Lazy-list item renderer for collaboration notices. It reads the notice at the given index and
 * draws a row with a people icon, and clicking that row hands the whole notice to onCollaboration.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.People
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import uk.h26.casework.field.core.model.CollaborationNotice

class NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x12(private val items:List<CollaborationNotice>, private val onCollaboration:(CollaborationNotice)->Unit): @Composable (LazyItemScope, Int) -> Unit{
  @Composable override fun invoke(scope:LazyItemScope, itemIndex:Int){
    val notice = items[itemIndex]
    // The subtitle is a fixed invitation prompt only when kind equals invitation, and the body for
    // any other kind. The click handler is remembered per onCollaboration and notice, so
    // recompositions reuse it until either changes.
    NotificationRow(
      title = notice.title,
      subtitle = if (notice.kind == "invitation") "Invitation awaiting your decision" else notice.body,
      icon = Icons.Outlined.People,
      onClick = remember(onCollaboration, notice) { NotificationCentreNotificationCentreDialogClosure2x1x14x1x1(onCollaboration, notice) },
    )
  }
}
