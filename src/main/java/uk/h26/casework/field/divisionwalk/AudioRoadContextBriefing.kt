package uk.h26.casework.field.divisionwalk

/**
 * The cues spoken and shown for one road.
 */
internal data class AudioRoadContextBriefing(
    val roadName: String,
    val cues: List<AudioRoadContextCue>
)
