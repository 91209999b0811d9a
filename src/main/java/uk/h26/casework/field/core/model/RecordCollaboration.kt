/*
 * Serializable collaboration state for a record: snake_case JSON keys map onto properties, and the
 * lead's display name is looked up in the member list.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordCollaboration(
    val revision: String? = null,
    val id: String,
    val version: Int,
    @SerialName("membership_generation")
    val membershipGeneration: Int,
    @SerialName("lead_user_id")
    val leadUserID: String,
    @SerialName("is_lead")
    val isLead: Boolean,
    @SerialName("created_role_assignment_id")
    val createdRoleAssignmentID: String? = null,
    val members: List<CollaborationMember>,
) {
    /**
     * The first member whose userID equals leadUserID wins; with no match or no members, the fixed
     * fallback name is returned.
     */
    val leadName: String
        get() = members.firstOrNull { it.userID == leadUserID }?.name ?: "Casework user"
}
