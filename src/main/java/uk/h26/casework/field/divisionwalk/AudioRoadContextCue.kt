/*
 * Carries one road cue with separate display and spoken text, a priority, and optional identifiers
 * linking it to its source record.
 */
package uk.h26.casework.field.divisionwalk

data class AudioRoadContextCue(
    val kind: AudioRoadContextCueKind,
    val roadName: String,
    val topic: String?,
    val locationHint: String?,
    val priority: Int,
    val displaySummary: String,
    val spokenSummary: String,
    val sourceKind: AudioRoadContextSourceKind,
    val sourceLocalID: String?,
    val sourceRemoteID: String?,
    val caseworkReference: String?
)
