package uk.h26.casework.field

/*
 * Maps a list index to the content type of the item at that index.
 */
class NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x3(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * Same index rule as the key mapping: index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
