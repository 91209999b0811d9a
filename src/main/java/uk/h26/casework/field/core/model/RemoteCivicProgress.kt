/*
 * Carries a decoded civic progress payload, mapping its snake_case keys to Kotlin properties and
 * nesting metrics, coverage, areas, milestones, next steps and a seasonal focus.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the payload still decode: a missing ok reads
 * as false and a missing private reads as true.
 */
@Serializable
data class RemoteCivicProgress(
    val ok: Boolean = false,
    @SerialName("role_id") val roleId: String? = null,
    @SerialName("role_scope_key") val roleScopeKey: String = "",
    @SerialName("private") val isPrivate: Boolean = true,
    val metrics: RemoteCivicProgressMetrics = RemoteCivicProgressMetrics(),
    val coverage: RemoteCivicProgressCoverage? = null,
    val areas: List<RemoteCivicProgressArea> = emptyList(),
    val milestones: List<RemoteCivicProgressMilestone> = emptyList(),
    @SerialName("next_steps") val nextSteps: List<RemoteCivicProgressNextStep> = emptyList(),
    @SerialName("seasonal_focus") val seasonalFocus: RemoteCivicSeasonalFocus? = null,
    @SerialName("generated_at") val generatedAt: String? = null,
)
