/*
 * Default content-type function that returns null for every item it gets.
 */
package uk.h26.casework.field

object NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x13:(Any?)->Nothing?{override fun invoke(item:Any?):Nothing? = null}
