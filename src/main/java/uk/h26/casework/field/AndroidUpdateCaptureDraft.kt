/*
 * Holds an update being captured as one immutable, serializable value that is changed by copying,
 * and every property has a default so an empty draft needs no arguments.
 */
package uk.h26.casework.field

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.UpdateItemPayload

/**
 * Since every property has a default, kotlinx.serialization can decode input missing any key;
 * latitude and longitude are separate nullables, so nothing here requires them to be set together.
 */
@Serializable
internal data class AndroidUpdateCaptureDraft(
    val summary: String = "",
    val notes: String = "",
    val wholeDivision: Boolean = true,
    val selectedParishIDs: List<String> = emptyList(),
    val visibility: String = "internal",
    val publicSummary: String = "",
    val source: String = "unspecified",
    val sourceDetail: String = "",
    val locationText: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val includesContact: Boolean = false,
    val reporterName: String = "",
    val reporterPhone: String = "",
    val reporterEmail: String = "",
    val reporterAddress: String = "",
    val reporterPreferredMethod: String = "",
    val reporterConsent: Boolean = false,
    val wantsFeedback: Boolean = false,
    val selectedContactID: String? = null,
    val selectedContactName: String? = null,
    val concernItems: List<UpdateItemPayload> = emptyList(),
    val photoPath: String? = null,
    val extraPhotoPaths: List<String> = emptyList()
)
