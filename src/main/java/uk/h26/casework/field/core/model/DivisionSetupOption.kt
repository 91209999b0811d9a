/*
 * Holds one division setup choice, mapped to snake_case JSON keys by kotlinx serialization.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so JSON missing a key decodes to an empty string or list.
 */
@Serializable
data class DivisionSetupOption(
    @SerialName("slug") val slug: String = "",
    @SerialName("division_name") val divisionName: String = "",
    @SerialName("district_name") val districtName: String = "",
    @SerialName("area_names") val areaNames: List<String> = emptyList(),
)
