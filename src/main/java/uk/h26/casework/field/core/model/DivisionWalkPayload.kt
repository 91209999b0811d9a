/*
 * Holds one road walk as data: road name, walk date, parish, chosen road sections, notes, location
 * text and optional coordinates or mileage, with each field mapped to a snake_case JSON key.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from incoming JSON, but the rest are required, so decoding
 * fails with a missing-field error if any of them is absent.
 */
@Serializable
data class DivisionWalkPayload(
    @SerialName("client_sync_id") val clientSyncId: String = "",
    @SerialName("road_name") val roadName: String,
    @SerialName("walked_on") val walkedOn: String,
    @SerialName("parish_id") val parishId: String,
    @SerialName("road_section_ids") val roadSectionIds: List<String>,
    @SerialName("notes") val notes: String,
    @SerialName("location_text") val locationText: String,
    @SerialName("latitude") val latitude: Double? = null,
    @SerialName("longitude") val longitude: Double? = null,
    @SerialName("manual_miles") val manualMiles: Double? = null,
    @SerialName("coverage_note") val coverageNote: String = "",
)
