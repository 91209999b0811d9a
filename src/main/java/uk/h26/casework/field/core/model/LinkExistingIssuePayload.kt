package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable payload linking an existing issue to an item.
 */
@Serializable
data class LinkExistingIssuePayload(
    @SerialName("issue_id")
    val issueId: String,
    @SerialName("item_id")
    val itemId: String = "",
) {
    /**
     * Empty companion allows static-style extensions; decoding tolerates a missing "item_id" key
     * through its default.
     */
    companion object
}
