/*
 * Serializable discussion participant that derives a display label and decides identity by
 * matching on any of three keys.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceDiscussionPerson(
    val id: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val name: String,
    val organisation: String = ""
) {
    /**
     * A blank name shows the organisation instead, which may itself be empty.
     */
    val label: String get() = if (name.isBlank()) organisation else name

    /**
     * Blank ids never match, and neither a null remote id nor a null client key counts as a match.
     */
    fun matches(other: WorkspaceDiscussionPerson): Boolean =
        (id.isNotBlank() && id == other.id) ||
            (remoteID?.isNotBlank() == true && remoteID == other.remoteID) ||
            (clientKey() != null && clientKey() == other.clientKey())

    // Falls back to a "local-" prefixed id or remote id when no client sync id is known.
    private fun clientKey(): String? =
        workspaceClientIdentity(clientSyncID)
            ?: listOfNotNull(id, remoteID)
                .firstOrNull { it.startsWith("local-") && it.length > 6 }
                ?.removePrefix("local-")
                ?.let(::workspaceClientIdentity)
}
