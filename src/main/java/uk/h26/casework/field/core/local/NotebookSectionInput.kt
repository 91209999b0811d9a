/*
 * Serializable draft section in which only body must be supplied.
 */
package uk.h26.casework.field.core.local

@kotlinx.serialization.Serializable
data class NotebookSectionInput(
    val id: String = java.util.UUID.randomUUID().toString(),
    val heading: String = "",
    val body: String,
    val hasAreaImpact: Boolean = false
)
