/*
 * Serializable result holding one ok flag; when the decoded input omits ok, it takes the default
 * false.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MobileParishSetupResponse(
    val ok: Boolean = false,
)
