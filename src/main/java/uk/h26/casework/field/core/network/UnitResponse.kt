package uk.h26.casework.field.core.network

import kotlinx.serialization.Serializable

/**
 * The result of a call whose answer the app does not read; asking for it skips decoding the body.
 * Serializable so that it can also stand as the request type of a call that sends no body.
 */
@Serializable
object UnitResponse
