/*
 * Click handler that passes the bound email notification's id to onEmail when invoked.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.PendingNotification

internal class NotificationCentreNotificationCentreDialogClosure2x1x8x1x1(private val onEmail:(String)->Unit, private val email:PendingNotification):()->Unit{override fun invoke() = onEmail(email.id)}
