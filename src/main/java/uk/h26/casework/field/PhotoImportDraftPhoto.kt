/*
 * Holds one imported photo's file path, capture time and optional coordinates.
 */
package uk.h26.casework.field

import java.util.UUID

internal data class PhotoImportDraftPhoto(
    val id: String = UUID.randomUUID().toString(),
    val path: String,
    val capturedAtMillis: Long,
    val latitude: Double? = null,
    val longitude: Double? = null
) {
    /**
     * True only when both coordinates are present; a lone latitude or longitude does not count.
     */
    val hasLocation: Boolean get() = latitude != null && longitude != null
}
