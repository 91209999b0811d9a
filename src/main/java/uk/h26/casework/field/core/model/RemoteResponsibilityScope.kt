/*
 * Holds one scope record in kotlinx.serialization wire form, mapping snake_case keys such as
 * parent_id onto properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts JSON missing any key; type then becomes
 * workstream and status active.
 */
@Serializable
data class RemoteResponsibilityScope(
    val id: String = "",
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    val title: String = "",
    @SerialName("parent_id") val parentId: String? = null,
    val type: String = "workstream",
    val status: String = "active",
    @SerialName("civic_year") val civicYear: String? = null,
    val description: String? = null,
    @SerialName("start_date") val startDate: String? = null,
    @SerialName("target_date") val targetDate: String? = null
)
