/*
 * Plain id-and-label role value; active defaults to true unless set false.
 */
package uk.h26.casework.field.feature.responsibilities

data class WorkspaceRole(
    val id: String,
    val label: String,
    val active: Boolean = true,
)
