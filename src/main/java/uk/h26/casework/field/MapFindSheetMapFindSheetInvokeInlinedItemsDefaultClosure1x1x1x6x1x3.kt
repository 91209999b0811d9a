package uk.h26.casework.field

/**
 * Adapts a per-place content type to an index; index must be within items.
 */
internal class MapFindSheetMapFindSheetInvokeInlinedItemsDefaultClosure1x1x1x6x1x3(
    private val contentType: (MapPlaceResult) -> Any?,
    private val items: List<MapPlaceResult>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
