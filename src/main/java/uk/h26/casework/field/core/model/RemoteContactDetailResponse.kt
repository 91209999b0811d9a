/*
 * Holds the decoded body of a contact detail reply: a success flag, the contact, and lists of
 * linked issues, linked updates and their actions, with snake_case JSON keys mapped to Kotlin
 * names.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply missing ok or contact still decodes, with ok read as
 * false.
 */
@Serializable
data class RemoteContactDetailResponse(
    val ok: Boolean = false,
    val contact: RemoteContact = RemoteContact(""),
    // Empty defaults let a response without these arrays still decode.
    @SerialName("linked_issues") val linkedIssues: List<RemoteContactLinkedIssue> = emptyList(),
    @SerialName("linked_updates") val linkedUpdates: List<RemoteContactLinkedUpdate> = emptyList(),
    @SerialName("issue_actions") val issueActions: List<RemoteContactIssueAction> = emptyList(),
    @SerialName("update_actions") val updateActions: List<RemoteContactUpdateAction> = emptyList(),
)
