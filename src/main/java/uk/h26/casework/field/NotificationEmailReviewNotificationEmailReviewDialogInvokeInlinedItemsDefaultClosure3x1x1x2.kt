package uk.h26.casework.field

import uk.h26.casework.field.core.model.NotificationEmailAttachment

/*
 * Maps a list index to the key of the item at that index.
 */
class NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x2(private val key: Function1<NotificationEmailAttachment, Any>, private val items: List<NotificationEmailAttachment>) : Function1<Int, Any> {
    /**
     * index must be a valid index into items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
