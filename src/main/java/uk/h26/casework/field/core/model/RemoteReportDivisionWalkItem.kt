/*
 * Decodes one walked-road entry from JSON, mapping snake_case keys onto the properties below.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let entries with absent keys still decode.
 */
@Serializable
data class RemoteReportDivisionWalkItem(
    @SerialName("road_name") val roadName: String = "",
    @SerialName("parish_name") val parishName: String = "",
    @SerialName("walked_on") val walkedOn: String? = null,
    val miles: Double? = null,
)
