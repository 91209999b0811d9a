/*
 * Decodes a JSON response that nests one RemoteResponsibilityScope under the key project.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteResponsibilityScopeResponse(
    val project: RemoteResponsibilityScope
)
