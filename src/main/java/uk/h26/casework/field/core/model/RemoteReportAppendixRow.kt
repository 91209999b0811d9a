/*
 * Holds one remote report appendix row decoded by kotlinx.serialization from snake_case keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to defaults: null for loggedOn and reference, empty strings elsewhere.
 */
@Serializable
data class RemoteReportAppendixRow(
    @SerialName("logged_on") val loggedOn: String? = null,
    @SerialName("area_name") val areaName: String = "",
    @SerialName("location_text") val locationText: String = "",
    @SerialName("summary") val summary: String = "",
    @SerialName("status_label") val statusLabel: String = "",
    @SerialName("reference") val reference: String? = null
)
