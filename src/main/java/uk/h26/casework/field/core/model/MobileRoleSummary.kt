/*
 * Models one role a mobile user can act under, decoded from snake_case JSON, and derives display
 * labels from it. The labels build on each other: header and home labels reuse the shortened role
 * title and the authority abbreviation, and the switcher labels choose among these with fallbacks.
 * Each label is recomputed on every read and joins only non-blank parts, so an empty field drops
 * out instead of leaving a stray " — ".
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the JSON; the others must be present to decode.
 */
@Serializable
data class MobileRoleSummary(
    val id: String,
    @SerialName("role_title") val roleTitle: String,
    @SerialName("authority_name") val authorityName: String,
    @SerialName("represented_area_name") val representedAreaName: String,
    @SerialName("represented_area_type") val representedAreaType: String,
    val label: String,
    @SerialName("coverage_names") val coverageNames: List<String> = emptyList(),
    @SerialName("coverage_parishes") val coverageParishes: List<ParishOption> = emptyList(),
    @SerialName("is_default") val isDefault: Boolean = false,
    @SerialName("party_theme") val partyTheme: MobilePartyTheme? = null,
) {
    val compactLabel: String
        get() = if (label.isNotBlank()) {
            label
        } else {
            listOf(roleTitle, representedAreaName)
                .filter { it.isNotBlank() }
                .joinToString(" — ")
        }

    /**
     * Removes every occurrence, so "County Councillor" becomes "County"; a bare "Councillor" has
     * no leading space and stays unchanged.
     */
    val compactRoleTitle: String
        get() = roleTitle.replace(" Councillor", "")

    val authorityAbbreviation: String
        get() {
            val knownAcronyms = mapOf(
                "Norfolk County Council" to "NCC",
                "North Norfolk District Council" to "NNDC",
                "North Walsham Town Council" to "NWTC",
                "Fakenham Town Council" to "FTC",
                "Cromer Town Council" to "CTC",
                "Sheringham Town Council" to "STC",
            )
            // Names are matched after trimming, and a listed name always wins over the derived
            // acronym.
            knownAcronyms[authorityName.trim()]?.let { return it }

            // Fall back to splitting the long name into words and taking the first
            // letter of each non-connector word (e.g., "West Norfolk District Council" → "WNDC").
            val connectorWords = setOf("and", "of", "the")
            // "&" becomes the connector "and" and is dropped, while apostrophes split words, so
            // "King's Lynn & West Norfolk Borough Council" gives K, S, L, W, N, B, C.
            val words = authorityName
                .replace("&", " and ")
                .split(Regex("[^A-Za-z0-9]+"))
                .map { it.trim() }
                .filter { it.isNotBlank() && it.lowercase() !in connectorWords }

            val acronym = words.joinToString(separator = "") { word ->
                word.first().uppercase()
            }

            // Results outside 2..6 return the full name: the seven letters above, a one-word name
            // giving one letter, or a blank name giving none.
            return if (acronym.length in 2..6) acronym else authorityName
        }

    val compactHeaderLabel: String
        get() = listOf(compactRoleTitle, authorityAbbreviation)
            .filter { it.isNotBlank() }
            .joinToString(" — ")

    val compactHomeLabel: String
        get() = listOf(authorityAbbreviation, representedAreaName)
            .filter { it.isNotBlank() }
            .joinToString(" — ")

    val sharedRecordPickerLabel: String
        get() = listOf(authorityName, representedAreaName)
            .filter { it.isNotBlank() }
            .joinToString(" — ")

    val switcherPrimaryLabel: String
        get() = authorityAbbreviation.ifBlank { authorityName }

    /**
     * Without an area name, shows at most the first three coverage names, separated by " · ".
     */
    val switcherCoverageLabel: String
        get() = representedAreaName.trim().ifBlank { coverageNames.take(3).joinToString(" · ") }

    val switcherMetadataLabel: String
        get() = compactRoleTitle
}
