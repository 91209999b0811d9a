/*
 * Payload with one required id; it has no default, so decoding needs the key present.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharedRecordNoticeAcceptPayload(
    @SerialName("created_role_assignment_id")
    val createdRoleAssignmentId: String,
)
