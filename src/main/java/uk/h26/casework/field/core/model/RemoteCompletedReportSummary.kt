package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A report the councillor completed from a draft, as the report archive lists it. Only id is
 * required; the service renders the report itself, so only what the list shows is carried.
 */
@Serializable
data class RemoteCompletedReportSummary(
    val id: String,
    val title: String = "",
    @SerialName("scope_label") val scopeLabel: String = "",
    @SerialName("date_from") val dateFrom: String = "",
    @SerialName("date_to") val dateTo: String = "",
    @SerialName("completed_at") val completedAt: String? = null,
)
