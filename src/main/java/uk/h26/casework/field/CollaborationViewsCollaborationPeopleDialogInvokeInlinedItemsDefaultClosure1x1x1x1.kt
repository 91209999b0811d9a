package uk.h26.casework.field

/** Default content type for list items: none. */
object CollaborationViewsCollaborationPeopleDialogInvokeInlinedItemsDefaultClosure1x1x1x1 : (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
