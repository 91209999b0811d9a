package uk.h26.casework.field.session

import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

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
    val workspaceKey =
        "${parsed.scheme.lowercase()}://${parsed.authority.lowercase()}${parsed.path.orEmpty().trimEnd('/')}|$userID"
    // Blank role IDs are dropped and duplicates collapse.
    workspaceKey to snapshot.getValue("roles").jsonArray
        .map { it.jsonObject.getValue("id").jsonPrimitive.content }
        .filterNot { it.isBlank() }
        .toSet()
}.getOrNull()
