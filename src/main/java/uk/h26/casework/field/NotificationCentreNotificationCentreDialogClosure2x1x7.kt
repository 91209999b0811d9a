/*
 * Key function that gives each pending email notification the list key email- followed by its id.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.PendingNotification

internal object NotificationCentreNotificationCentreDialogClosure2x1x7:(PendingNotification)->Any{override fun invoke(notification:PendingNotification) = "email-${notification.id}"}
