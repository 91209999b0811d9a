package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Coverage of a role: the represented area and the coverage names for it.
 */
@Serializable
data class RoleCoverageResponse(
    val ok: Boolean = false,
    @SerialName("represented_area_id")
    val representedAreaId: String = "",
    @SerialName("represented_area_name")
    val representedAreaName: String = "",
    @SerialName("coverage_names")
    val coverageNames: List<String> = emptyList(),
)
