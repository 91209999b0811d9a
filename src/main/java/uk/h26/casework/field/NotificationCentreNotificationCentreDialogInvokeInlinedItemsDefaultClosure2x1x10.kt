/*
 * Maps a list index to the key of the collaboration notice at that index, so the index must lie
 * within items.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.CollaborationNotice

class NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x10(private val key:(CollaborationNotice)->Any, private val items:List<CollaborationNotice>):(Int)->Any{override fun invoke(index:Int) = key(items[index])}
