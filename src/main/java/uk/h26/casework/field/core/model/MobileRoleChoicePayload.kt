/*
 * Wraps one chosen role's id, serialized under the key role_id.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileRoleChoicePayload(
    @SerialName("role_id")
    val roleId: String,
)
