/*
 * Counts users by access state (trial, active, demo, expired) under snake_case JSON keys; each
 * absent key decodes as zero.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class OwnerAccessSummary(
  @SerialName("trial_count") val trialCount: Int = 0,
  @SerialName("active_count") val activeCount: Int = 0,
  @SerialName("demo_count") val demoCount: Int = 0,
  @SerialName("expired_count") val expiredCount: Int = 0,
)
