package uk.h26.casework.field

/** Maps a list index to the content type of the item at that index. */
class CollaborationViewsCollaborationPeopleDialogInvokeInlinedItemsDefaultClosure1x1x1x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException if index is outside items; equal results mark items whose
     * layouts may be reused.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
