package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The resident who raised an update, as the service holds them; all empty when nobody was named.
 */
@Serializable
data class RemoteUpdateReporter(
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val address: String = "",
    @SerialName("preferred_method") val preferredMethod: String = "",
    val consent: Boolean? = null,
)
