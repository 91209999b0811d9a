package uk.h26.casework.field

/**
 * Default content type: every place maps to null, so all rows share one type.
 */
internal object MapFindSheetMapFindSheetInvokeInlinedItemsDefaultClosure1x1x1x6x1x1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
