package uk.h26.casework.field

/*
 * Default content type of the list items: none.
 */
object NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x1 : Function1<Any?, Nothing?> {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
