package uk.h26.casework.field.divisionwalk

/**
 * Private to this file, so only code here can build a briefing.
 */
private data class AudioRoadContextBriefing(
    val roadName: String,
    val cues: List<AudioRoadContextCue>
)
