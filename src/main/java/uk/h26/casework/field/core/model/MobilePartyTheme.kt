/*
 * Holds a colour theme decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties through @SerialName.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes; strong, soft and
 * accent default to empty strings but the native and web colours to null, so readers must treat
 * both as unset.
 */
@Serializable
data class MobilePartyTheme(
    val key: String = "casework",
    val name: String = "Casework default",
    @SerialName("primary_hex") val primaryHex: String = "#388069",
    @SerialName("strong_hex") val strongHex: String = "",
    @SerialName("soft_hex") val softHex: String = "",
    @SerialName("accent_hex") val accentHex: String = "",
    @SerialName("native_primary_hex") val nativePrimaryHex: String? = null,
    @SerialName("native_background_top_hex") val nativeBackgroundTopHex: String? = null,
    @SerialName("native_background_bottom_hex") val nativeBackgroundBottomHex: String? = null,
    @SerialName("web_header_hex") val webHeaderHex: String? = null,
    @SerialName("web_header_active_hex") val webHeaderActiveHex: String? = null,
    @SerialName("is_custom") val isCustom: Boolean = false,
)
