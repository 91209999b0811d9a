/*
 * Decodes one notification payload whose snake_case keys map onto camel-case properties, and
 * derives a total from its counters and two of its lists.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode to empty lists, zero counts, ok true and
 * portalCategoriesAvailable false.
 */
@Serializable
data class NotificationFeed(
    @SerialName("collaboration_notices") val collaborationNotices: List<CollaborationNotice> = emptyList(),
    val ok: Boolean = true,
    val count: Int = 0,
    @SerialName("shared_count") val sharedCount: Int = 0,
    @SerialName("import_count") val importCount: Int = 0,
    val receipts: List<SharingReceipt> = emptyList(),
    @SerialName("draft_count") val draftCount: Int = 0,
    @SerialName("record_email_count") val recordEmailCount: Int = 0,
    @SerialName("portal_categories_available") val portalCategoriesAvailable: Boolean = false,
    val drafts: List<PendingNotification> = emptyList(),
    @SerialName("record_emails") val recordEmails: List<PendingNotification> = emptyList(),
) {
    /**
     * Recomputed on each read and never serialized; the drafts and recordEmails list sizes are not
     * added. Example: counts 1, 2, 0 and 3, plus 2 receipts and 1 notice, give 9.
     */
    val visibleCount: Int
        get() = sharedCount + importCount + draftCount + recordEmailCount + receipts.size + collaborationNotices.size
}
