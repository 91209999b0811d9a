package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * Serializable payload carrying an issue's status.
 */
@Serializable
data class IssueStatusPayload(val status: String) {
    /**
     * Empty companion gives extension functions a static-style home on IssueStatusPayload.
     */
    companion object
}
