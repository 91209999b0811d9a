/*
 * Maps a list index to the content type of the sharing receipt at that index, so the index must
 * lie within items.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.SharingReceipt

class NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x15(private val contentType:(SharingReceipt)->Any?, private val items:List<SharingReceipt>):(Int)->Any?{override fun invoke(index:Int) = contentType(items[index])}
