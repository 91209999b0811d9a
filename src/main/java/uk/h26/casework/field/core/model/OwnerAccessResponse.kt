/*
 * Models a serialized owner-access reply; each field has a default, so missing keys decode as
 * false, zero counts or empty lists.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class OwnerAccessResponse(
  val ok: Boolean = false,
  val summary: OwnerAccessSummary = OwnerAccessSummary(),
  @SerialName("access_levels")
  val accessLevels: List<OwnerAccessLevelOption> = emptyList(),
  val users: List<OwnerManagedUser> = emptyList(),
)
