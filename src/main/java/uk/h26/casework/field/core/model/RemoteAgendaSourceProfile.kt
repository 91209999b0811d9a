/*
 * Holds one remote agenda source record decoded with kotlinx.serialization, with SerialName
 * mapping each snake_case JSON key to its camelCase property.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails without it; any other absent key takes its default,
 * which leaves the authority, represented area and parish ids null while their names become empty
 * strings, and aliasNames an empty list.
 */
@Serializable
data class RemoteAgendaSourceProfile(
    val id: String,
    val name: String = "",
    val status: String = "",
    @SerialName("organisation_name")
    val organisationName: String = "",
    @SerialName("organisation_type")
    val organisationType: String = "",
    @SerialName("authority_id")
    val authorityId: String? = null,
    @SerialName("authority_name")
    val authorityName: String = "",
    @SerialName("represented_area_id")
    val representedAreaId: String? = null,
    @SerialName("represented_area_name")
    val representedAreaName: String = "",
    @SerialName("parish_id")
    val parishId: String? = null,
    @SerialName("parish_name")
    val parishName: String = "",
    @SerialName("source_system_type")
    val sourceSystemType: String = "",
    @SerialName("meetings_url")
    val meetingsUrl: String = "",
    @SerialName("committee_name")
    val committeeName: String = "",
    @SerialName("committee_external_id")
    val committeeExternalId: String = "",
    @SerialName("is_default")
    val isDefault: Boolean = false,
    @SerialName("alias_names")
    val aliasNames: List<String> = emptyList(),
)
