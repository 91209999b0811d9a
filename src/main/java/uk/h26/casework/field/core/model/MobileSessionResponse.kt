/*
 * Holds one mobile session reply as kotlinx.serialization decodes it, bundling the user,
 * entitlement, role choices, CSRF token and optional email-import and time-tracking payloads into
 * a single immutable value.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileSessionResponse(
    val ok: Boolean = false,
    val user: MobileUser = MobileUser(),
    val entitlement: MobileEntitlement = MobileEntitlement(),
    @SerialName("csrf_token") val csrfToken: String = "",
    @SerialName("division_name") val divisionName: String = "",
    @SerialName("saved_issue_categories") val savedIssueCategories: List<String> = emptyList(),
    val parishes: List<ParishOption> = emptyList(),
    val roles: List<MobileRoleSummary> = emptyList(),
    @SerialName("active_role") val activeRole: MobileRoleSummary? = null,
    @SerialName("default_role_id") val defaultRoleId: String? = null,
    @SerialName("needs_role_setup") val needsRoleSetup: Boolean = false,
    @SerialName("legacy_mode") val legacyMode: Boolean = false,
    @SerialName("shared_record_unread_count") val sharedRecordUnreadCount: Int = 0,
    @SerialName("email_import") val emailImport: EmailImportPayload? = null,
    @SerialName("time_tracking") val timeTracking: TimeTrackingPayload? = null,
)
