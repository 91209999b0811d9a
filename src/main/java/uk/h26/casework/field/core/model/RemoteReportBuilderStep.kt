/*
 * Serializable step record: id is required, while title and prompt default to empty strings.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteReportBuilderStep(
    val id: String,
    val title: String = "",
    val prompt: String = ""
)
