/*
 * Describes one catalog of division setup options decoded from JSON.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let payloads missing any key still decode.
 */
@Serializable
data class DivisionSetupCatalog(
  val slug: String = "",
  val label: String = "",
  val coverage: String = "",
  @SerialName("effective_from") val effectiveFrom: String = "",
  val divisions: List<DivisionSetupOption> = emptyList(),
)
