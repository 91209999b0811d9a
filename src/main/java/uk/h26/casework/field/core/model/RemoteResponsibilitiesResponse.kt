/*
 * Wraps the decoded responsibilities; a missing key gives an empty list.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteResponsibilitiesResponse(
    val responsibilities: List<RemoteResponsibility> = emptyList(),
)
