/*
 * Holds one place's title, subtitle, latitude and longitude.
 */
package uk.h26.casework.field

internal data class MapPlaceResult(val title: String, val subtitle: String, val latitude: Double, val longitude: Double)
