/*
 * Serializable response that pairs an ok flag with one update's detail.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when either field is missing from the input.
 */
@Serializable
data class RemoteUpdateDetailResponse(
    val ok: Boolean = false,
    val update: RemoteUpdateDetail = RemoteUpdateDetail()
)
