package uk.h26.casework.field

/** Maps a list index to the key of the item at that index. */
class CollaborationViewsCollaborationPeopleDialogInvokeInlinedItemsDefaultClosure1x1x1x2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items; keys should be unique across the
     * list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
