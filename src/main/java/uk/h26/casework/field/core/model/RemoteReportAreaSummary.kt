/*
 * Decoded JSON counts for one named area: a total plus open and resolved figures.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only area_name is required; absent counts decode as zero.
 */
@Serializable
data class RemoteReportAreaSummary(
    @SerialName("area_name") val areaName: String,
    val total: Int = 0,
    @SerialName("open_count") val openCount: Int = 0,
    @SerialName("resolved_count") val resolvedCount: Int = 0,
)
