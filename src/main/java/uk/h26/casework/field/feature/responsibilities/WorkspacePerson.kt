/*
 * Serializable person record; organisation defaults to empty, contactID to null, and id to a new
 * workspaceID() call.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspacePerson(
    val id: String = workspaceID(),
    val name: String,
    val organisation: String = "",
    val contactID: String? = null,
)
