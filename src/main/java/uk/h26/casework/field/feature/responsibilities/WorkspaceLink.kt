package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * A website link on a record; the store only saves full http or https addresses.
 */
@Serializable
data class WorkspaceLink(
    val id: String = workspaceID(),
    val title: String,
    val address: String,
)
