/*
 * Builds workspace IDs, converts times to and from seconds since 2001 and matches contacts to
 * references; matching compares IDs after the case normalisation below.
 */
package uk.h26.casework.field.feature.responsibilities

import java.util.UUID

import uk.h26.casework.field.core.model.RemoteContact

fun workspaceID(): String = UUID.randomUUID().toString().uppercase()

// Seconds since 2001-01-01 00:00:00 UTC (978307200 seconds after the Unix epoch).
fun workspaceNow(): Double = System.currentTimeMillis() / 1000.0 - 978_307_200.0

/**
 * A valid 36-character UUID comes back as canonical lowercase, so uppercase IDs from workspaceID
 * compare equal; other text is unchanged, and blank gives null.
 */
fun workspaceClientIdentity(value: String?): String? {
    if (value.isNullOrBlank()) return null
    if (value.length != 36) return value
    return runCatching {
        val canonical = UUID.fromString(value).toString()
        canonical.takeIf { it.equals(value, ignoreCase = true) } ?: value
    }.getOrDefault(value)
}

fun RemoteContact.matchesWorkspaceReference(reference: String?): Boolean {
    if (reference == null) return false
    if (id == reference) return true
    if (reference.startsWith("local-")) {
        val cacheIdentity = workspaceClientIdentity(reference.removePrefix("local-"))
        // The blank check stops "local-" and a blank clientSyncID matching as null equals null.
        return cacheIdentity == workspaceClientIdentity(clientSyncID) && !clientSyncID.isNullOrBlank()
    }
    return false
}

fun workspaceDate(millis: Long): Double = millis / 1000.0 - 978_307_200.0

/**
 * Reverses workspaceDate; toLong truncates toward zero.
 */
fun workspaceUnixMillis(date: Double): Long = ((date + 978_307_200.0) * 1000.0).toLong()
