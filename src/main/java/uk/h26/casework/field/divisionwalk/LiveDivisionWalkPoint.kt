/*
 * Holds one location sample as immutable coordinates, timestamp, accuracy and speed values.
 */
package uk.h26.casework.field.divisionwalk

import kotlinx.serialization.Serializable

/**
 * The serialization plugin builds a serializer from these constructor properties.
 */
@Serializable
data class LiveDivisionWalkPoint(
    val latitude: Double,
    val longitude: Double,
    val timestampMillis: Long,
    val accuracyMeters: Float,
    val speedMetersPerSecond: Float,
)
