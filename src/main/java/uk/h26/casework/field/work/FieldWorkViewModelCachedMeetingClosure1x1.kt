package uk.h26.casework.field.work

import kotlinx.serialization.json.JsonBuilder

/**
 * Cached meeting JSON may carry keys this app version does not know, so they are skipped rather
 * than failing the decode.
 */
internal object FieldWorkViewModelCachedMeetingClosure1x1 : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        // Only this flag changes; every other Json setting keeps its default.
        builder.ignoreUnknownKeys = true
    }
}
