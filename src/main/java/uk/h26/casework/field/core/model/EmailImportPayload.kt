/*
 * Email import settings; every field has a default, so absent keys in serialized data decode to
 * false, empty and zero.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailImportPayload(
    val enabled: Boolean = false,
    val address: String = "",
    @SerialName("draft_count") val draftCount: Int = 0,
)
