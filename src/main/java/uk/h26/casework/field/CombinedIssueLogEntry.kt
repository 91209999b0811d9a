package uk.h26.casework.field

import java.time.Instant
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.feature.responsibilities.WorkspaceIssue
import uk.h26.casework.field.feature.responsibilities.workspaceUnixMillis

/**
 * Row for an issue list that holds either an ordinary case or a
 * responsibility record.
 *
 * Keys are prefixed per variant (`"case:<id>"` and `"responsibility:<id>"`).
 */
data class CombinedIssueLogEntry(
    val ordinary: FieldIssueEntity? = null,
    val responsibility: WorkspaceIssue? = null,
) {
    /**
     * Mixes both fields with the usual 31 multiplier; a missing side adds 0.
     */
    override fun hashCode(): Int {
        var result = ordinary?.hashCode() ?: 0
        result = 31 * result + (responsibility?.hashCode() ?: 0)
        return result
    }

    /**
     * When both variants are set, the ordinary case wins; when neither is set, this throws.
     */
    val key: String get() = ordinary?.let { "case:${it.localID}" } ?: "responsibility:${responsibility!!.id}"

    /**
     * A timestamp that is not ISO-8601 becomes 0, so that row sorts as the oldest instead of
     * failing the list.
     */
    private fun millis(value: String): Long =
        runCatching { Instant.parse(value).toEpochMilli() }.getOrDefault(0L)

    /**
     * Ordinary cases parse ISO text here; responsibility times go through workspaceUnixMillis
     * instead.
     */
    val updated: Long get() = ordinary?.let { millis(it.updatedAt) }
        ?: workspaceUnixMillis(responsibility!!.updatedAt)
    val created: Long get() = ordinary?.let { millis(it.createdAt) }
        ?: workspaceUnixMillis(responsibility!!.createdAt)
}
