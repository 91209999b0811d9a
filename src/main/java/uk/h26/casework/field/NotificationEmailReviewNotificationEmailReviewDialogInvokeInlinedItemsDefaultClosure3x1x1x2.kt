package uk.h26.casework.field

/*
 * Maps a list index to the key of the item at that index.
 */
class NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x2(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * p1 must be a valid index into items, or the list lookup throws.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}
