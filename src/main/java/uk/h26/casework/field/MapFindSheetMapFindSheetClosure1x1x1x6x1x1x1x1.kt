package uk.h26.casework.field

/**
 * A place row's click: the map camera moves onto the place at street level, then the sheet closes.
 */
internal class MapFindSheetMapFindSheetClosure1x1x1x6x1x1x1x1(
    private val onSelect: (MapCamera) -> Unit,
    private val result: MapPlaceResult,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(MapCamera(result.latitude, result.longitude, 16))
        onDismiss()
    }
}
