/*
 * Holds one contact action tied to a casework issue as it arrives in serialized form, with the
 * issue's summary, references and location flattened into the same record.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case keys map to properties through SerialName. Only id has no default, so a payload that
 * omits any other key still decodes: references and timestamps become null, the rest become empty
 * strings. Dates stay raw strings and are not parsed here.
 */
@Serializable
data class RemoteContactIssueAction(
    val id: String,
    val title: String = "",
    @SerialName("issue_id")
    val issueId: String = "",
    @SerialName("issue_summary")
    val issueSummary: String = "",
    @SerialName("issue_casework_reference")
    val issueCaseworkReference: String? = null,
    @SerialName("issue_reference_number")
    val issueReferenceNumber: String? = null,
    @SerialName("issue_location_text")
    val issueLocationText: String = "",
    @SerialName("issue_parish_name")
    val issueParishName: String = "",
    @SerialName("method_type")
    val methodType: String = "",
    @SerialName("method_other_text")
    val methodOtherText: String = "",
    val status: String = "",
    @SerialName("status_label")
    val statusLabel: String = "",
    @SerialName("derived_status")
    val derivedStatus: String = "",
    @SerialName("due_date")
    val dueDate: String? = null,
    @SerialName("waiting_on")
    val waitingOn: String = "",
    @SerialName("last_activity_at")
    val lastActivityAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
)
