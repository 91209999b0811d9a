/*
 * Maps a list index to the content type of the pending notification at that index, so the index
 * must lie within items.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.PendingNotification

class NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x3(private val contentType:(PendingNotification)->Any?, private val items:List<PendingNotification>):(Int)->Any?{override fun invoke(index:Int) = contentType(items[index])}
