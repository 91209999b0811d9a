/*
 * Two update record kinds, each pairing a raw string value with a display title and a log title.
 */
package uk.h26.casework.field.core.model

enum class UpdateRecordKind(
    val rawValue: String,
    val displayTitle: String,
    val logTitle: String,
) {
    ResidentContact("resident_contact", "Resident contact", "Enquiry log"),
    WorkUpdate("work_update", "Work update", "Activity log"),
}
