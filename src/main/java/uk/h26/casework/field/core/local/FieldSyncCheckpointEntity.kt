package uk.h26.casework.field.core.local

/**
 * One row per account key; cursors and bootstrap fields are null and the offset is zero until a
 * sync records progress.
 */
data class FieldSyncCheckpointEntity(
    val accountKey: String,
    val cursor: String? = null,
    val bootstrapCursor: String? = null,
    val bootstrapPhase: String? = null,
    val bootstrapOffset: Int = 0,
    val bootstrapStartedAt: String? = null,
    val lastSuccessfulPullAt: String? = null,
    val lastFullReconciliationReason: String? = null,
)
