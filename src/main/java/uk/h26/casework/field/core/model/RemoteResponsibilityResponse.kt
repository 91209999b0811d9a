/*
 * Serializable wrapper that holds exactly one RemoteResponsibility in its responsibility property.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteResponsibilityResponse(val responsibility: RemoteResponsibility)
