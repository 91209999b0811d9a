/*
 * Wraps one action under a required JSON key named action.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteResponsibilityActionResponse(
    val action: RemoteResponsibilityAction
)
