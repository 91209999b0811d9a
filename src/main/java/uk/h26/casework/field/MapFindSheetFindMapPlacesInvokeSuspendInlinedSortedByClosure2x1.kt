/*
 * Compares two place results by their distance from a fixed search camera, so sorting with it puts
 * places in order from nearest to farthest.
 */
package uk.h26.casework.field

import kotlin.comparisons.compareValues

/** Orders places by their distance from the search camera. */
internal class MapFindSheetFindMapPlacesInvokeSuspendInlinedSortedByClosure2x1(
    private val searchCamera: MapCamera,
) : Comparator<MapPlaceResult> {
    /**
     * Each call works out both distances again with mapDistanceMeters, and compareValues returns a
     * negative value when o1 is the nearer one.
     */
    override fun compare(o1: MapPlaceResult, o2: MapPlaceResult): Int = compareValues(
        mapDistanceMeters(
            searchCamera.latitude,
            searchCamera.longitude,
            o1.latitude,
            o1.longitude,
        ),
        mapDistanceMeters(
            searchCamera.latitude,
            searchCamera.longitude,
            o2.latitude,
            o2.longitude,
        ),
    )

}
