/*
 * Holds a status text and the latest cue, which defaults to null.
 */
package uk.h26.casework.field.divisionwalk

data class AudioRoadContextUiState(
    val status: String = "",
    val latestCue: AudioRoadContextCue? = null
)
