/*
 * Wraps the decoded catalog list with a success flag and version.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DivisionSetupCatalogResponse(
  val ok: Boolean = false,
  val version: Int = 0,
  val catalogs: List<DivisionSetupCatalog> = emptyList(),
)
