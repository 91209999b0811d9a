/*
 * Holds a map view position as latitude, longitude and an integer zoom level.
 */
package uk.h26.casework.field

data class MapCamera(
    val latitude: Double,
    val longitude: Double,
    val zoom: Int,
)
