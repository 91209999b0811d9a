package uk.h26.casework.field.session

import uk.h26.casework.field.core.model.MobilePublicStats
import uk.h26.casework.field.core.model.MobileRoleSummary
import uk.h26.casework.field.core.model.ParishOption

/**
 * Immutable snapshot of the field session: every default describes a signed-out session, with no
 * account, role or access flags set, so a fresh instance can stand in for "nobody logged in".
 * Changes are made by copying with new values, so a reader holding an older instance keeps seeing
 * the values it was given. Nullable fields such as activeRole, publicStats and profilePhotoURL
 * stay null until a value is supplied.
 */
data class FieldSessionState(
    val baseURLString: String = "https://portal.example",
    val email: String = "",
    val accountName: String = "",
    val csrfToken: String = "",
    val activeRole: MobileRoleSummary? = null,
    val roles: List<MobileRoleSummary> = emptyList(),
    val parishes: List<ParishOption> = emptyList(),
    val savedIssueCategories: List<String> = emptyList(),
    val parishesCount: Int = 0,
    val divisionName: String = "",
    val isAuthenticated: Boolean = false,
    val hasAppAccess: Boolean = false,
    val subscriptionBlocked: Boolean = false,
    val showSubscriptionGate: Boolean = false,
    val hasLiveAccess: Boolean = false,
    val userIsOwner: Boolean = false,
    val needsRoleSetup: Boolean = false,
    val accountStateLabel: String = "",
    val isBusy: Boolean = false,
    val statusMessage: String = "",
    val errorMessage: String = "",
    val passwordResetCompleted: Boolean = false,
    val publicStats: MobilePublicStats? = null,
    val profilePhotoURL: String? = null,
    val supportEmail: String = "",
    val sharedRecordUnreadCount: Int = 0,
    val emailImportEnabled: Boolean = false,
    val emailImportAddress: String = "",
    val emailImportDraftCount: Int = 0,
    /** Whether trusted-device unlock can be used. */
    val canUseTrustedUnlock: Boolean = false,
    /** Id of the signed-in user. */
    val userID: String = "",
    /**
     * Whether the user has opted in to time tracking.
     * False by default — the feature is opt-in.
     */
    val timeTrackingEnabled: Boolean = false,
    /** Whether the user has made their opt-in/decline choice for time tracking. */
    val timeTrackingChoiceMade: Boolean = false,
    /** Count of recorded seconds in the current calendar month. */
    val recordedTimeThisMonthSeconds: Int = 0,
)
