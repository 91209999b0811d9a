/*
 * Serializable record of one seasonal focus item; every field defaults to empty, so absent keys
 * still decode.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteCivicSeasonalFocus(
    val id: String = "",
    val title: String = "",
    val detail: String = "",
    val observation: String = "",
    val tags: List<String> = emptyList(),
    val actions: List<String> = emptyList(),
)
