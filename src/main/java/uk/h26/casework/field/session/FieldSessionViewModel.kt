package uk.h26.casework.field.session

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import uk.h26.casework.field.BuildConfig
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.MobileParishSetupPayload
import uk.h26.casework.field.core.model.MobilePasswordResetCompletePayload
import uk.h26.casework.field.core.model.MobilePasswordResetRequestPayload
import uk.h26.casework.field.core.model.MobileRoleChoicePayload
import uk.h26.casework.field.core.model.MobileRoleSummary
import uk.h26.casework.field.core.model.MobileSessionResponse
import uk.h26.casework.field.core.model.MobileSignupPayload
import uk.h26.casework.field.core.model.MobileTrustedLoginPayload
import uk.h26.casework.field.core.model.MobileTrustedRegisterPayload
import uk.h26.casework.field.core.model.SavedIssueCategoriesPayload
import uk.h26.casework.field.core.model.TimeTrackingPayload
import uk.h26.casework.field.core.model.TimeTrackingPreferencePayload
import uk.h26.casework.field.core.model.TimeTrackingSegmentPayload
import uk.h26.casework.field.core.model.TimeTrackingSegmentsPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.network.MobileApiException

/**
 * One DataStore per file name in the process; the delegate on Application keeps a single instance
 * for "field_session".
 */
private val Application.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "field_session")

// Defaults are written too, so the cached session answer always names can_access_app.
private val cacheJson = Json { encodeDefaults = true }

/**
 * What the session keeps on the device. The session cookie lives only in the client's memory, so
 * a restarted app signs in again (or unlocks with the trusted-device token); the cached session
 * answer and its owner stay for the reminder scheduler, which runs without the app.
 */
private object SessionKeys {
    val deviceID = stringPreferencesKey("device_id")
    val trustedDeviceToken = stringPreferencesKey("trusted_device_token")
    val baseURL = stringPreferencesKey("base_url")
    val email = stringPreferencesKey("email")
    val userID = stringPreferencesKey("user_id")
    val sessionJSON = stringPreferencesKey("session_json")
    val blocked = booleanPreferencesKey("subscription_blocked")
    val signedOut = booleanPreferencesKey("signed_out")
}

/**
 * The signed-in account: sign-in, account creation, password reset, trusted-device unlock, the
 * session answer with its entitlement, roles and role setup, saved categories and recorded time.
 * Screens read [state] and call the service through [client], with the state's CSRF token.
 */
class FieldSessionViewModel(application: Application) : AndroidViewModel(application) {
    private val dataStore = application.sessionDataStore
    val client = MobileApiClient(BuildConfig.DEFAULT_CASEWORK_BASE_URL)

    /**
     * Compose reads this MutableState, so replacing its value triggers recomposition of readers.
     */
    var state: MutableState<FieldSessionState> = mutableStateOf(FieldSessionState(baseURLString = client.baseUrl()))
        private set

    private val deviceLabel = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
    // Set while a recovery runs, so a 401 seen inside it does not start another one.
    private var recovering = false
    private var inForeground = false
    private var recordingStartedAt: Instant? = null

    init {
        // Both callbacks run on the client's IO thread; the launches bring their work to the main
        // thread, where the state is written.
        client.onAuthenticationExpired = {
            viewModelScope.launch { if (state.value.isAuthenticated) refreshAccessOnForeground() }
        }
        client.onEntitlementDenied = { _, message -> viewModelScope.launch { entitlementDenied(message) } }
        viewModelScope.launch {
            val stored = dataStore.data.first()
            state.value = state.value.copy(
                email = state.value.email.ifBlank { stored[SessionKeys.email].orEmpty() },
                canUseTrustedUnlock = !stored[SessionKeys.trustedDeviceToken].isNullOrBlank(),
            )
        }
    }

    fun clearMessages() {
        state.value = state.value.copy(statusMessage = "", errorMessage = "")
    }

    /** Runs `block` as one user action: busy while it runs, its failure shown as the error. */
    private fun action(fallbackError: String, block: suspend () -> Unit) {
        state.value = state.value.copy(isBusy = true, statusMessage = "", errorMessage = "")
        viewModelScope.launch {
            try {
                block()
            } catch (error: Exception) {
                state.value = state.value.copy(errorMessage = error.message ?: fallbackError)
            } finally {
                state.value = state.value.copy(isBusy = false)
            }
        }
    }

    private suspend fun deviceID(): String {
        dataStore.data.first()[SessionKeys.deviceID]?.let { return it }
        val created = UUID.randomUUID().toString()
        dataStore.edit { it[SessionKeys.deviceID] = created }
        return created
    }

    fun signIn(email: String, password: String) {
        if (email.isBlank() || password.isBlank()) {
            state.value = state.value.copy(statusMessage = "", errorMessage = "Enter your email and password.")
            return
        }
        action("Sign-in failed.") {
            val answer = client.login(MobileLoginPayload(email.trim(), password, deviceID(), deviceLabel))
            answer.trustedDeviceToken?.let { token -> storeTrustedDeviceToken(token) }
            applySession(client.session())
        }
    }

    /** Creates the account and its workspace; the service signs the new account in. */
    fun createAccount(workspaceName: String, email: String, password: String, confirmPassword: String, onCreated: () -> Unit) {
        if (email.isBlank() || password.isBlank()) {
            state.value = state.value.copy(statusMessage = "", errorMessage = "Enter your email and a password.")
            return
        }
        if (password != confirmPassword) {
            state.value = state.value.copy(statusMessage = "", errorMessage = "The passwords do not match.")
            return
        }
        action("The account could not be created.") {
            client.signUp(
                MobileSignupPayload(workspaceName.trim().ifBlank { null }, email.trim(), password, confirmPassword, deviceID(), deviceLabel),
            )
            // The guide is asked for before the session shows the account signed in, so it comes
            // before the subscription gate rather than after a glimpse of it.
            onCreated()
            applySession(client.session())
        }
    }

    /** Asks the service to mail a reset link; its answer is the same whether the account exists. */
    fun requestPasswordReset(email: String) {
        if (email.isBlank()) {
            state.value = state.value.copy(statusMessage = "", errorMessage = "Enter the email you sign in with.")
            return
        }
        action("The reset link could not be sent.") {
            client.requestPasswordReset(MobilePasswordResetRequestPayload(email.trim()))
            state.value = state.value.copy(statusMessage = "If ${email.trim()} has an account, a reset link is on its way.")
        }
    }

    /** Sets the new password with the token of the mailed link (see passwordResetTokenFromIntent). */
    fun completePasswordReset(token: String, password: String, confirmPassword: String) {
        if (password.isBlank()) {
            state.value = state.value.copy(statusMessage = "", errorMessage = "Enter a new password.")
            return
        }
        action("The password could not be changed.") {
            val answer = client.completePasswordReset(MobilePasswordResetCompletePayload(token, password, confirmPassword))
            state.value = state.value.copy(
                email = answer.email ?: state.value.email,
                passwordResetCompleted = true,
                statusMessage = "Your password has been changed. Sign in with the new password.",
            )
        }
    }

    fun passwordResetHandled() {
        state.value = state.value.copy(passwordResetCompleted = false)
    }

    private suspend fun storeTrustedDeviceToken(token: String?) {
        dataStore.edit { if (token == null) it.remove(SessionKeys.trustedDeviceToken) else it[SessionKeys.trustedDeviceToken] = token }
        state.value = state.value.copy(canUseTrustedUnlock = token != null)
    }

    /** Lets this device unlock the account later without the password. */
    fun registerTrustedDevice() {
        action("This device could not be trusted.") {
            val answer = client.registerTrustedDevice(MobileTrustedRegisterPayload(deviceID(), deviceLabel), state.value.csrfToken)
            storeTrustedDeviceToken(answer.trustedDeviceToken)
            state.value = state.value.copy(statusMessage = "This device can now unlock Casework Field without your password.")
        }
    }

    fun unlockWithTrustedDevice() {
        action("This device could not unlock Casework Field.") {
            try {
                trustedLogin()
            } catch (error: MobileApiException) {
                // The service no longer trusts this device, so the token is dropped.
                if (error.statusCode == 401) storeTrustedDeviceToken(null)
                throw error
            }
        }
    }

    private suspend fun trustedLogin() {
        val token = dataStore.data.first()[SessionKeys.trustedDeviceToken] ?: throw MobileApiException("Sign in with your password.", 401)
        client.trustedLogin(MobileTrustedLoginPayload(token, deviceID()))
        applySession(client.session())
    }

    /**
     * Called on every start of MainActivity: signed out, it only loads the public stats; signed in,
     * it reads the session again, so the entitlement, roles and time total follow the service.
     */
    fun refreshAccessOnForeground() {
        if (!state.value.isAuthenticated) {
            loadPublicStats()
            return
        }
        if (recovering) return
        recovering = true
        viewModelScope.launch {
            try {
                val result = recoverLiveSession()
                if (shouldClearAndroidSessionCredentials(result)) {
                    clearCredentials()
                    state.value = signedOutState().copy(errorMessage = "Your session has expired. Sign in again.")
                }
            } finally {
                recovering = false
            }
        }
    }

    /** The session cookie first; when the service has dropped it, the trusted-device token. */
    private suspend fun recoverLiveSession(): LiveSessionRecoveryResult {
        fun outcome(error: Exception) =
            if ((error as? MobileApiException)?.statusCode == 401) LiveSessionRecoveryResult.AuthenticationExpired
            else LiveSessionRecoveryResult.Unavailable
        try {
            applySession(client.session())
            return LiveSessionRecoveryResult.Recovered
        } catch (error: Exception) {
            if (outcome(error) == LiveSessionRecoveryResult.Unavailable) return LiveSessionRecoveryResult.Unavailable
        }
        return try {
            trustedLogin()
            LiveSessionRecoveryResult.Recovered
        } catch (error: Exception) {
            outcome(error)
        }
    }

    /** The session answer into the state; the entitlement decides access, and the gate shows without it. */
    private suspend fun applySession(session: MobileSessionResponse) {
        val entitlement = session.entitlement
        val timeTracking = session.timeTracking ?: TimeTrackingPayload()
        state.value = state.value.copy(
            email = session.user.email,
            accountName = entitlement.accountName,
            csrfToken = session.csrfToken,
            activeRole = session.activeRole,
            roles = session.roles,
            parishes = session.parishes,
            savedIssueCategories = session.savedIssueCategories,
            parishesCount = session.parishes.size,
            divisionName = session.divisionName,
            isAuthenticated = true,
            hasAppAccess = entitlement.canAccessApp,
            subscriptionBlocked = !entitlement.canAccessApp,
            showSubscriptionGate = !entitlement.canAccessApp,
            hasLiveAccess = entitlement.canAccessApp && entitlement.canUseLiveFeatures,
            userIsOwner = session.user.isOwner,
            needsRoleSetup = session.needsRoleSetup,
            accountStateLabel = entitlement.stateLabel,
            profilePhotoURL = session.user.profilePhotoUrl,
            supportEmail = entitlement.supportEmail,
            sharedRecordUnreadCount = session.sharedRecordUnreadCount,
            emailImportEnabled = session.emailImport?.enabled ?: false,
            emailImportAddress = session.emailImport?.address.orEmpty(),
            emailImportDraftCount = session.emailImport?.draftCount ?: 0,
            userID = session.user.id,
            timeTrackingEnabled = timeTracking.enabled,
            timeTrackingChoiceMade = timeTracking.choiceMade,
            recordedTimeThisMonthSeconds = timeTracking.monthSeconds,
        )
        val cached = cacheJson.encodeToString(MobileSessionResponse.serializer(), session)
        storeEntitlementBlocks(getApplication(), workspaceAccountKey(client.baseUrl(), session.user.id), !entitlement.canAccessApp)
        dataStore.edit {
            it[SessionKeys.baseURL] = client.baseUrl()
            it[SessionKeys.email] = session.user.email
            it[SessionKeys.userID] = session.user.id
            it[SessionKeys.sessionJSON] = cached
            it[SessionKeys.blocked] = !entitlement.canAccessApp
            it[SessionKeys.signedOut] = false
        }
        updateWorkspaceReminderAccess(getApplication())
        if (inForeground) beginRecordedCaseworkTimeIfNeeded()
    }

    /** A call refused for the account's plan: access ends here until the session says otherwise. */
    private suspend fun entitlementDenied(message: String) {
        state.value = state.value.copy(
            hasAppAccess = false,
            hasLiveAccess = false,
            subscriptionBlocked = true,
            showSubscriptionGate = true,
            errorMessage = message,
        )
        storeEntitlementBlocks(getApplication(), workspaceAccountKey(client.baseUrl(), state.value.userID), true)
        dataStore.edit { it[SessionKeys.blocked] = true }
        updateWorkspaceReminderAccess(getApplication())
    }

    private fun signedOutState() = FieldSessionState(
        baseURLString = client.baseUrl(),
        email = state.value.email,
        publicStats = state.value.publicStats,
        canUseTrustedUnlock = state.value.canUseTrustedUnlock,
    )

    private suspend fun clearCredentials() {
        recordingStartedAt = null
        storeEntitlementBlocks(getApplication(), workspaceAccountKey(client.baseUrl(), state.value.userID), state.value.subscriptionBlocked, signedOut = true)
        dataStore.edit {
            it.remove(SessionKeys.trustedDeviceToken)
            it.remove(SessionKeys.sessionJSON)
            it.remove(SessionKeys.userID)
            it[SessionKeys.signedOut] = true
        }
        updateWorkspaceReminderAccess(getApplication())
        state.value = state.value.copy(canUseTrustedUnlock = false)
    }

    /** Ends the session on the service and clears what this account left on the device. */
    fun signOut() {
        action("Sign-out failed.") {
            sendRecordedTime()
            // The local sign-out goes ahead even when the service cannot be reached.
            runCatching { client.logout(state.value.csrfToken) }
            clearCredentials()
            LocalDeviceDataCleaner.clearAccountBoundData(getApplication())
            state.value = signedOutState()
        }
    }

    fun loadPublicStats() {
        viewModelScope.launch {
            runCatching { client.fetchPublicStats() }.onSuccess { state.value = state.value.copy(publicStats = it.stats) }
        }
    }

    fun chooseActiveRole(role: MobileRoleSummary) {
        action("The role could not be switched.") {
            val answer = client.chooseActiveRole(MobileRoleChoicePayload(role.id), state.value.csrfToken)
            state.value = state.value.copy(activeRole = answer.activeRole ?: role, statusMessage = "Working as ${role.compactLabel}.")
        }
    }

    fun chooseDefaultRole(role: MobileRoleSummary) {
        action("The default role could not be saved.") {
            val answer = client.chooseDefaultRole(MobileRoleChoicePayload(role.id), state.value.csrfToken)
            state.value = state.value.copy(
                roles = state.value.roles.map { it.copy(isDefault = it.id == answer.defaultRoleId) },
                statusMessage = "${role.compactLabel} is now your default role.",
            )
        }
    }

    /** Role setup: the division from the service's catalogue and its parishes; the session then holds the role. */
    fun setUpRole(divisionSlug: String, parishNames: List<String>) {
        action("The role could not be set up.") {
            client.setUpParishes(MobileParishSetupPayload(parishNames, divisionSlug), state.value.csrfToken)
            applySession(client.session())
        }
    }

    fun saveIssueCategories(values: List<String>) {
        action("The categories could not be saved.") {
            val answer = client.saveIssueCategories(SavedIssueCategoriesPayload(values), state.value.csrfToken)
            state.value = state.value.copy(savedIssueCategories = answer.savedIssueCategories)
        }
    }

    /** The opt-in choice for recorded casework time. */
    fun setTimeTrackingEnabled(enabled: Boolean) {
        action("The time-tracking choice could not be saved.") {
            val answer = client.setTimeTrackingPreference(TimeTrackingPreferencePayload(enabled), state.value.csrfToken)
            applyTimeTracking(answer)
            if (enabled && inForeground) beginRecordedCaseworkTimeIfNeeded() else if (!enabled) recordingStartedAt = null
        }
    }

    private fun applyTimeTracking(answer: TimeTrackingPayload) {
        state.value = state.value.copy(
            timeTrackingEnabled = answer.enabled,
            timeTrackingChoiceMade = answer.choiceMade,
            recordedTimeThisMonthSeconds = answer.monthSeconds,
        )
    }

    /** Opens a recorded-time segment for the visible period, when the account has opted in. */
    fun beginRecordedCaseworkTimeIfNeeded() {
        inForeground = true
        val session = state.value
        if (recordingStartedAt == null && session.isAuthenticated && session.timeTrackingEnabled) {
            recordingStartedAt = Instant.now()
        }
    }

    /** Closes the open segment and sends it; the answer carries the month's total. */
    fun finishRecordedCaseworkTime() {
        inForeground = false
        viewModelScope.launch { sendRecordedTime() }
    }

    private suspend fun sendRecordedTime() {
        val startedAt = recordingStartedAt ?: return
        recordingStartedAt = null
        val session = state.value
        if (!session.hasLiveAccess || session.csrfToken.isBlank()) return
        val segment = TimeTrackingSegmentPayload(
            clientEventId = UUID.randomUUID().toString(),
            startedAt = startedAt.toString(),
            endedAt = Instant.now().toString(),
            source = "android",
            roleAssignmentId = session.activeRole?.id,
        )
        runCatching { client.recordTimeTrackingSegments(TimeTrackingSegmentsPayload(listOf(segment)), session.csrfToken) }
            .onSuccess(::applyTimeTracking)
    }

    companion object {
        /**
         * The account and role ids that workspace reminders may be scheduled for, from what the
         * session stored; throws when no signed-in account with access is stored.
         */
        suspend fun workspaceReminderAccountAccess(context: Context): Pair<String, Set<String>> {
            val stored = (context.applicationContext as Application).sessionDataStore.data.first()
            return canonicalWorkspaceReminderAccess(
                baseURL = stored[SessionKeys.baseURL].orEmpty(),
                ownerID = stored[SessionKeys.userID].orEmpty(),
                email = stored[SessionKeys.email].orEmpty(),
                cachedJSON = stored[SessionKeys.sessionJSON].orEmpty(),
                blocked = stored[SessionKeys.blocked] ?: false,
                signedOut = stored[SessionKeys.signedOut] ?: true,
            ) ?: throw IllegalStateException("No signed-in account with access is stored.")
        }
    }
}
