/*
 * Sources an update can come from, each pairing a raw string value with a display label.
 */
package uk.h26.casework.field.core.model

enum class UpdateSourceOption(val rawValue: String, val label: String) {
    /**
     * Unspecified has its own raw value and label, so "no source chosen" is stored and shown like
     * any other option.
     */
    Unspecified("unspecified", "Not specified"),
    Meeting("meeting", "Meeting"),
    Email("email", "Email"),
    Phone("phone", "Phone call"),
    Street("street", "Street chat"),
    Other("other", "Other"),
}
