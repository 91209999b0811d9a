package uk.h26.casework.field.session

import android.content.Context
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import uk.h26.casework.field.feature.responsibilities.ResponsibilityWorkspaceStore
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole
import uk.h26.casework.field.notifications.WorkspaceReminderResult
import uk.h26.casework.field.notifications.WorkspaceReminderScheduler

/**
 * Returns a workspace key and role IDs, or null on any block, mismatch or parse failure.
 */
internal fun canonicalWorkspaceReminderAccess(
    baseURL: String,
    ownerID: String,
    email: String,
    cachedJSON: String,
    blocked: Boolean,
    signedOut: Boolean,
): Pair<String, Set<String>>? = runCatching {
    // Blank owner or email can never match a cached user, so skip parsing.
    if (blocked || signedOut || ownerID.isBlank() || email.isBlank()) {
        return@runCatching null
    }
    val snapshot = Json.parseToJsonElement(cachedJSON).jsonObject
    val user = snapshot.getValue("user").jsonObject
    val userID = user.getValue("id").jsonPrimitive.content
    if (
        userID != ownerID ||
        !user.getValue("email").jsonPrimitive.content.equals(email, ignoreCase = true)
    ) {
        return@runCatching null
    }
    // A missing or non-boolean flag counts as no access.
    if (snapshot.getValue("entitlement").jsonObject.getValue("can_access_app").jsonPrimitive.booleanOrNull != true) {
        return@runCatching null
    }
    val parsed = URI(baseURL)
    if (parsed.scheme !in setOf("https", "http")) return@runCatching null
    val authority = parsed.authority
    if (authority.isNullOrBlank()) return@runCatching null
    val workspaceKey = workspaceAccountKey(baseURL, userID)
    // Blank role IDs are dropped and duplicates collapse.
    workspaceKey to snapshot.getValue("roles").jsonArray
        .map { it.jsonObject.getValue("id").jsonPrimitive.content }
        .filterNot { it.isBlank() }
        .toSet()
}.getOrNull()

/**
 * The key of an account's workspace file and reminders: the service's address (scheme and host in
 * lower case, no trailing slash) and the user's id, so the app and the scheduler open the same file.
 */
internal fun workspaceAccountKey(baseURL: String, userID: String): String {
    val parsed = URI(baseURL)
    return "${parsed.scheme.lowercase()}://${parsed.authority.lowercase()}${parsed.path.orEmpty().trimEnd('/')}|$userID"
}

/**
 * What the reminder scheduler reads when the app is not running (after a boot, at an alarm): an
 * account's lock key while its entitlement is confirmed blocked, and `signedOut:<lock>` after it
 * signed out. A new session clears the sign-out mark, and access that comes back the block.
 */
internal fun storeEntitlementBlocks(context: Context, lockKey: String, blocked: Boolean, signedOut: Boolean = false) {
    val blocks = context.getSharedPreferences("confirmed_entitlement_blocks", Context.MODE_PRIVATE).edit()
    if (blocked) blocks.putBoolean(lockKey, true) else blocks.remove(lockKey)
    if (signedOut) blocks.putBoolean("signedOut:$lockKey", true) else blocks.remove("signedOut:$lockKey")
    blocks.apply()
}

/**
 * Hands the workspace reminders the account and roles that the stored session allows, then
 * schedules the account's due items, or cancels them all when it allows none (signed out, blocked,
 * unpaid). Called whenever the session stores a change; the account's key doubles as its
 * entitlement lock.
 */
internal suspend fun updateWorkspaceReminderAccess(context: Context): WorkspaceReminderResult = withContext(Dispatchers.IO) {
    val access = runCatching { FieldSessionViewModel.workspaceReminderAccountAccess(context) }.getOrNull()
        ?: return@withContext WorkspaceReminderScheduler.cancelAll(context)
    WorkspaceReminderScheduler.updateAccess(context, access.first, true, access.second, access.first)
    // The saved work read with the session's roles, as after a boot: the app's own store knows its
    // roles only once the workspace has been opened, and without them no item is due.
    val store = ResponsibilityWorkspaceStore(File(context.filesDir, "ResponsibilityWorkspaces"), access.first, persistMigrations = false)
    store.configureRoles(null, access.second.map { WorkspaceRole(it, "") })
    WorkspaceReminderScheduler.refresh(context, store, access.first)
}
