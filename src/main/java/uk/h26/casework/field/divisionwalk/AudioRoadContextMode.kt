/*
 * Names the audio cue output modes, each with a display label.
 */
package uk.h26.casework.field.divisionwalk

enum class AudioRoadContextMode(val label: String) {
    Off("Off"),
    HeadphonesOnly("Headphones only"),
    AllowSpeaker("Allow speaker");

    companion object {
        /**
         * Null or unrecognised names fall back to Off.
         */
        fun fromStored(value: String?): AudioRoadContextMode =
            entries.firstOrNull { it.name == value } ?: Off
    }
}
